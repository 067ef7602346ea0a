/*
 * Runs the shop plugin's startup. On enable it registers three event listeners and looks up a
 * Vault economy provider, disabling the plugin if none is found. Only after that does it load the
 * configuration and bind the shop command. loadConfig copies any missing bundled YAML files into
 * the data folder, then loads the chosen language file, main.yml, three VIP menu files and one
 * file per top-level key of tabs.yml. Before loading each tab file it prunes duplicate items from
 * it and saves it back. Other classes read the loaded files through the public fields, the static
 * econ field and instance().
 */
package ru.misabex.GuiShop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import ru.misabex.GuiShop.Utils.TabUtil;
import ru.misabex.GuiShop.Utils.createYml;
import ru.misabex.GuiShop.Utils.genString;

public class Main extends JavaPlugin {
	
	/**
	 * Assigned at the start of onEnable, so instance() returns null until then.
	 */
	private static Main plugin;
	
	public static Main instance() { return plugin; }
	
	/**
	 * Stays null until setupEconomy finds a provider.
	 */
	public static Economy econ = null;
	
	public FileConfiguration main, lang, tabs;
	/**
	 * One entry per top-level key of tabs.yml, in key order, rebuilt on every loadConfig call.
	 */
	public List<FileConfiguration> tabl = new ArrayList<FileConfiguration>();
	/**
	 * Index 0 to 2 hold vipmenu1 to vipmenu3.
	 */
	public List<FileConfiguration> vipl;
	/**
	 * Scratch holder for the tab file currently being pruned in loadConfig, overwritten on each
	 * loop pass.
	 */
	private FileConfiguration temp;
	
	
	public void onEnable()
	{
		// Must run before loadConfig, which passes the static plugin to createYml and reads
		// plugin.getConfig().
		plugin = this;
		Bukkit.getPluginManager().registerEvents(new GUI(this), this); 
		Bukkit.getPluginManager().registerEvents(new genString(this), this); 
		Bukkit.getPluginManager().registerEvents(new TabUtil(this), this); 
        // On failure the method returns before loadConfig, so lang, main, tabs and vipl stay unset
        // and no command executor is bound.
        if (!setupEconomy()) {
        	Bukkit.getConsoleSender().sendMessage(String.format("[%s] - Disabled due to no Vault dependency found!", this.getDescription().getName()));
        	getServer().getPluginManager().disablePlugin(this);
        	return;
        }
   	    loadConfig();
   	    this.getCommand("shop").setExecutor(new Cmds(this));
   	    
	}
	
	public void loadConfig()
	{
		File config = new File(this.getDataFolder() + File.separator + "config.yml");
		if (!config.exists())
        {
            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Can't find file config.yml");
            Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "Creating new config file for you...");
            // Writes the bundled config.yml only because the file is absent here, so user edits
            // are not overwritten.
            this.getConfig().options().copyDefaults(true);
	        this.saveDefaultConfig();
	        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "Completed!");
        }
		
		File ruLang = new File(this.getDataFolder() + File.separator + "lang" + File.separator + "ru_RU.yml");
		if (!ruLang.exists())
        {
            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Can't find language file ru_RU.yml");
            Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "Creating new language file for you...");
            createYml.loadYaml(plugin, "lang"+File.separator+"ru_RU.yml");
	        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "Completed!");
        }
		
		File enLang = new File(this.getDataFolder() + File.separator + "lang" + File.separator + "en_US.yml");
		if (!enLang.exists())
        {
            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Can't find language file en_US.yml");
            Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "Creating new language file for you...");
            createYml.loadYaml(plugin, "lang"+File.separator+"en_US.yml");
	        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "Completed!");
        }
		
		// The "lang" value from config.yml picks the file, e.g. "ru_RU" gives lang/ru_RU.yml. An
		// unknown value falls back to en_US.yml, which the block above has just created if needed.
		File langFile = new File(this.getDataFolder() + File.separator + "lang" + File.separator + plugin.getConfig().getString("lang")+".yml");
        
        if (!langFile.exists())
        {
            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Can't find lang file " + ChatColor.GOLD + langFile.getName());
            Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "Using default lang file");
            langFile = new File(this.getDataFolder() + File.separator + "lang" + File.separator + "en_US" + ".yml");
        }
        lang = YamlConfiguration.loadConfiguration(langFile);
        
        File mainFile = new File(this.getDataFolder() + File.separator + "main.yml");
        if (!mainFile.exists())
        {
            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Can't find config file main.yml");
            Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "Creating new config file for you...");
           createYml.loadYaml(plugin, "main.yml");
	        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "Completed!");
        }
        main = YamlConfiguration.loadConfiguration(mainFile);
        
        
        List<String> tabKeys;
	    
		// Recreated rather than appended to, so a repeated loadConfig does not grow the list.
		vipl = new ArrayList<FileConfiguration>();
		for (int i = 1; i<=3; i++)
		{
			File f = new File(this.getDataFolder() + File.separator + "vipmenu" + File.separator +"vipmenu"+ i + ".yml");
            if (!f.exists())
            {
                Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Can't find tab file "+"vipmenu"+i+".yml");
                Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "File creating...");
	            createYml.loadYaml(plugin, "vipmenu"+File.separator+"vipmenu"+i);
	            Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "Completed!");
            }
            vipl.add(YamlConfiguration.loadConfiguration(f));
		}
		
		
		File tab = new File(this.getDataFolder() + File.separator + "tabs.yml");
        if (!tab.exists())
        {
            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Can't find config file tabs.yml");
            Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "Creating new config file for you...");
	        createYml.loadYaml(plugin, "tabs.yml");
	        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "Completed!");
            // Loads the newly created tabs.yml only to learn which per-tab files to create.
            tabs = YamlConfiguration.loadConfiguration(tab);
            tabKeys = new ArrayList<String>(tabs.getKeys(false));
            for (String s : tabKeys) {
        		File f = new File(this.getDataFolder() + File.separator + "tabs" + File.separator + s +".yml");
                if (!f.exists())
                {
                    Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Can't find tab file "+s+".yml");
                    Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "File creating...");
	                createYml.loadYaml(plugin, "tabs"+File.separator+s);
	                Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "Completed!");
                }
        	}
	    }
	        
	    // Reloaded from disk in every case, and its top-level keys decide which tab files are
	    // loaded.
	    tabs = YamlConfiguration.loadConfiguration(tab);
	    
	    // Replaced so that a reload starts from an empty list instead of adding to the old one.
	    tabl = new ArrayList<FileConfiguration>();
	    tabKeys = new ArrayList<String>(tabs.getKeys(false));
	    for (String s : tabKeys) {
	        File f = new File(this.getDataFolder() + File.separator + "tabs" + File.separator + s +".yml");
            if (!f.exists())
            {
                Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Can't find tab file "+s+".yml");
                Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "File creating...");
	            createYml.loadYaml(plugin, "tabs"+File.separator+s);
	            Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "Completed!");
            }
        	 temp = YamlConfiguration.loadConfiguration(f);
        	 // Each top-level key in a tab file is one item entry.
        	 List<String> items = new ArrayList<String>(temp.getKeys(false));
        	 // Remove later duplicates of an item (same name, ID and data)
        	 for(int i=0; i<items.size(); i++)
        		 for(int j=items.size()-1; j>i; j--)
        		 {
        			 // The outer index moves forward and the inner one moves backward down to i+1,
        			 // so the earliest matching entry is kept. For keys a, b, c where b and c
        			 // match a, i=0 removes c at j=2 and then b at j=1. Names are compared
        			 // ignoring case. ID and Data read as 0 when absent.
        			 String s1 = temp.getString(items.get(j)+".Name");
        			 String s2 = temp.getString(items.get(i)+".Name");
        			 // If either entry has no Name, the names are skipped and ID plus Data alone
        			 // decide the match.
        			 if(s1!=null && s2!=null)
        			 {
        				 if(s1.equalsIgnoreCase(s2) &&
        					 temp.getInt(items.get(j) + ".ID")==temp.getInt(items.get(i) + ".ID") &&
        					 temp.getInt(items.get(j) + ".Data")==temp.getInt(items.get(i) + ".Data")
        						 )
        				 {
        					 // Setting a key to null deletes that whole item section from temp.
        					 temp.set(items.get(j), null);
        					 Bukkit.getConsoleSender().sendMessage("Item "+items.get(j)+" equals item "+items.get(i)+", so it will be removed");
        				 }
        			 }
        			 else
        			 {
        				 if(
           					 temp.getInt(items.get(j) + ".ID")==temp.getInt(items.get(i) + ".ID") &&
           					 temp.getInt(items.get(j) + ".Data")==temp.getInt(items.get(i) + ".Data")
           						 )
           				 {
           					 temp.set(items.get(j), null);
           					 Bukkit.getConsoleSender().sendMessage("Item "+items.get(j)+" equals item "+items.get(i)+", so it will be removed");
           				 }
        			 }
        		 }
        	 // The file is rewritten even when nothing was removed. An IOException is only
        	 // printed, and the reload below then reads whatever is on disk.
        	 try {
				temp.save(f);
			} catch (IOException e) {
				e.printStackTrace();
			}
			 // Appends a fresh load from disk, not temp itself.
			 tabl.add(YamlConfiguration.loadConfiguration(f));
		}
	    
	    
	}
	
	/**
	 * Returns false if the Vault plugin is absent, if no Economy service is registered, or if the
	 * provider is null. On success econ holds the provider.
	 */
	private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
        	return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        if(econ != null)
        	return true;
        return false;
       
    }

}
