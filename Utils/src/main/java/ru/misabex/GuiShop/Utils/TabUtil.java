/*
 * Builds the shop's chest inventories from the plugin's configuration files: a menu of tab icons
 * for buying or selling, one page of a tab's items with buy or sell prices, and a single-page VIP
 * tab. Every builder lays items out 7 to a row in columns 2 to 8, keeping column 0 for the slot 0
 * header item and, on paged tabs, the page arrows at slots 18 and 27. Each builder also parses a
 * per-item enchantment string onto the placed stack. Row and page counts come from div and
 * PageCounter. The static plugin field must be set by the constructor before any static builder
 * runs.
 */
package ru.misabex.GuiShop.Utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

import ru.misabex.GuiShop.Main;

/**
 * All builders are static and read the two static fields below, so their output depends on the
 * last constructed instance and on the tab config loaded most recently.
 */
public class TabUtil implements Listener{
	
	/**
	 * Set only by the constructor, and every builder dereferences it, so calling a builder before
	 * any TabUtil is constructed throws NullPointerException.
	 */
	private static Main plugin;
	/**
	 * Config of the tab last loaded by PageCounter, PageCounterV, createTabB or createTabS;
	 * createTabB and createTabS read every item from it after their PageCounter call has
	 * reassigned it to the same tabl entry.
	 */
	private static FileConfiguration tab;
	
	/**
	 * Overwrites the static reference, so the most recently constructed instance's plugin serves
	 * all later static calls.
	 */
	public TabUtil(Main plugin) {
		TabUtil.plugin = plugin;
	}
	
	/**
	 * Number of pages for tab tabnom, counting its top-level keys as items, 42 to a page. Example:
	 * 100 items give div(99,42)+1 = 3 pages, and no items still give 1. This also points the shared
	 * tab field at this tab.
	 */
	public static int PageCounter(int tabnom){
		tab = plugin.tabl.get(tabnom);
		List<String> items = new ArrayList<String>(tab.getKeys(false));
		return div(items.size()-1,42)+1;
	}
	/**
	 * Same page count as PageCounter, taken over plugin.vipl instead of plugin.tabl, and it leaves
	 * tab pointing at that VIP config: 42 items give div(41,42)+1 = 1 page, 43 give 2.
	 */
	public static int PageCounterV(int tabnom){
		tab = plugin.vipl.get(tabnom);
		List<String> items = new ArrayList<String>(tab.getKeys(false));
		return div(items.size()-1,42)+1;
	}
	
	/**
	 * Builds VIP tab nom as a single inventory without pages. It has one row per 7 items plus one,
	 * so 10 items give 2 rows and 18 slots, but at most 6 rows, which show the first 42 items.
	 */
	public static Inventory createTabVipO(int nom){
		// Each top-level key of the VIP config is one item section; its order is the display
		// order.
		List<String> items = new ArrayList<String>(plugin.vipl.get(nom).getKeys(false));
		// The cap matters for large tabs: 50 items give div(50,7)+1 = 8 rows, cut to 6, i.e. 54
		// slots.
		int slot = Math.min(div(items.size(),7)+1,6);
		// The title key is 1-based, so nom 0 reads vipitem1.Name from the main config.
		Inventory vip = Bukkit.createInventory(null, slot*9, genString.genName(plugin.main.getString("vipitem"+Integer.toString(nom+1)+".Name")));
		vip.setItem(0, ItemUtil.create(plugin.main.getInt("Main.ID"),(short)plugin.main.getInt("Main.Data"),genString.genStrng(plugin.main.getString("Main.Name"))));
		
		// islot counts placed items and snum is the 1-based row, so slot islot+2*snum puts items
		// 0..6 in slots 2..8 and item 7 at 7+2*2 = 11, the third slot of the second row; columns 0
		// and 1 of every row stay free.
		int islot = 0;
		int snum = 1;
		for(String s : items){
			String name = null;
			String ench = null;
			// name and ench stay null unless the section has a Name or Enchantments key (matched
			// ignoring case), and an empty Name leaves name null.
			List<String> ipar = new ArrayList<String>(plugin.vipl.get(nom).getConfigurationSection(s).getKeys(false)); 
			for(String sect : ipar){
				if(sect.equalsIgnoreCase("Name")){
				if(plugin.vipl.get(nom).getString(s+".Name")!=null && !plugin.vipl.get(nom).getString(s+".Name").isEmpty()){
					name = genString.genStrng(plugin.vipl.get(nom).getString(s+".Name"));
				}}
				if(sect.equalsIgnoreCase("Enchantments")){
					ench = plugin.vipl.get(nom).getString(s+".Enchantments");
				if(plugin.vipl.get(nom).getString(s+".Enchantments")!=null && !plugin.vipl.get(nom).getString(s+".Enchantments").isEmpty()){
					ench = plugin.vipl.get(nom).getString(s+".Enchantments");
				}}
				}
			// The stack amount comes from Ammount and the data value is cast to short; the cost
			// line replaces {cost} with Price, so Price 250 shows 250, and null is passed for the
			// last two text arguments.
			vip.setItem(islot+2*snum, ItemUtil.create(plugin.vipl.get(nom).getInt(s+".ID"),plugin.vipl.get(nom).getInt(s+".Ammount"),(short)plugin.vipl.get(nom).getInt(s+".Data"),name,
					genString.genStrng(plugin.lang.getString("PressToBuy")),genString.genStrng(plugin.lang.getString("BuyCost")).replace("{cost}", Integer.toString(plugin.vipl.get(nom).getInt(s+".Price"))), null, null));
			// Enchantments text is a space-separated list such as "DAMAGE_ALL:5 DURABILITY:3".
			// Within an entry, commas, colons and spaces are dropped, digits 1 to 9 form the
			// level, and every other character joins the name. The name is uppercased for
			// Enchantment.getByName. The end of the string closes an entry, and so does a space
			// unless a level follows it, as in "DAMAGE_ALL 5, DURABILITY 3".
			if(plugin.vipl.get(nom).getString(s+".Enchantments")!=null && !plugin.vipl.get(nom).getString(s+".Enchantments").isEmpty()){
				  String ename = "";
				  String elvls = "";
				  // elvl is not reset between entries, so an entry without digits takes the level
				  // of the entry before it, or 1 for the first.
				  int elvl = 1;
					for(int c=0;c<ench.length();c++){
						  if(ench.charAt(c)!=',' && ench.charAt(c)!=':' && ench.charAt(c)!=' ')
							  if(ench.charAt(c)>='1' && ench.charAt(c)<='9')
								  elvls+=ench.charAt(c);
							  else
								  ename+=ench.charAt(c);
						  // Trace for DAMAGE_ALL:5 DURABILITY:3: the space after 5 is followed by
						  // D, so it closes DAMAGE_ALL at level 5; the final 3 is the last
						  // character and closes DURABILITY at level 3.
						  if(ench.charAt(c)==' ' && !(c+1<ench.length() && ench.charAt(c+1)>='1' && ench.charAt(c+1)<='9') || c==ench.length()-1){
							  if(elvls!=null && !elvls.isEmpty())
							  elvl = Integer.parseInt(elvls);
							  
							try{
							 // Books keep enchantments as stored enchantments in
							 // EnchantmentStorageMeta, and getItemMeta hands back a copy, so the
							 // edited meta must be written back; addStoredEnchant is told not to
							 // ignore level limits.
							 if(vip.getItem(islot+2*snum).getType()==Material.ENCHANTED_BOOK){
							  EnchantmentStorageMeta enchStorageMeta = (EnchantmentStorageMeta) vip.getItem(islot+2*snum).getItemMeta();
							  enchStorageMeta.addStoredEnchant(Enchantment.getByName(ename.toUpperCase()), elvl, false);
						      vip.getItem(islot+2*snum).setItemMeta(enchStorageMeta);
							 }else{
							  // Bukkit's addEnchantment throws when the enchantment does not fit
							  // this item or the level is out of range, which lands in the catch
							  // below.
							  vip.getItem(islot+2*snum).addEnchantment(Enchantment.getByName(ename.toUpperCase()), elvl);
							 }
						    } catch (Exception ex){
					        	// A failing entry does not stop the build: it is logged to the
					        	// console and the language file's Error line is appended to the
					        	// item's lore, so the item still shows but is marked.
					        	Bukkit.getConsoleSender().sendMessage("This enchantment ("+ename.toUpperCase()+" "+elvl+") cannot be added to this ("+vip.getItem(islot+2*snum).getData().getItemType()+") item!");
					        	List<String> lore = vip.getItem(islot+2*snum).getItemMeta().getLore();
					        	ItemStack item = vip.getItem(islot+2*snum);
					        	ItemMeta meta = item.getItemMeta();
								lore.add(genString.genStrng(plugin.lang.getString("Error")));
								meta.setLore(lore);
								item.setItemMeta(meta);
					        }
							  // Clearing both buffers makes the next entry start with an empty
							  // name and no level digits.
							  ename = "";
							  elvls = "";
						   }
						  }
					
			}
			// Every seventh item moves to the next row, so item 14 lands at 14+2*3 = 20, the third
			// slot of row three.
			islot++;
			if(islot % 7 == 0)
				snum++;
			// 42 is 6 rows of 7, all the capped inventory holds, so items after the 42nd are not
			// shown.
			if(islot==42)
				break;
		}
		return vip;
	}

	
	/**
	 * Builds page pnom (1-based) of buy tab tabnom, showing at most 42 items starting at index
	 * (pnom-1)*42, so page 2 starts at item 42.
	 */
	public static Inventory createTabB(int tabnom, int pnom){
		tab = plugin.tabl.get(tabnom);
		List<String> items = new ArrayList<String>(tab.getKeys(false));
		List<String> tabKeys = new ArrayList<String>(plugin.tabs.getKeys(false));
		int scount, pcount;
		// Rows for the whole tab, trimmed below to what this page needs.
		scount = div(items.size(),7)+1;
		pcount = PageCounter(tabnom);
		int previousPage, nextPage;
			previousPage = pnom - 1;
			nextPage = pnom + 1;
		// On the last page, only the rows left after the earlier full pages of 6 rows remain, at
		// most 6. Example: 50 items on page 2 gives 8-6 = 2 rows.
		if(pcount==pnom)
			scount=Math.min(scount-6*(pnom-1),6);
		// Any page before the last of a multi-page tab is a full 6 rows.
		if(pcount>1 && pcount>pnom)
			scount=6;
		// A pnom past the end is pulled back to the last page before the item loop, so the loop
		// starts at the last page's first item.
		if(pnom>pcount)
			pnom=pcount;
		// previousPage and nextPage are kept within 1..pcount. They are used as the stack size of
		// the arrow buttons.
		if(previousPage<1)
			previousPage = 1;
		if(nextPage>pcount)
			nextPage = pcount;
		int islot = 0;
		int snum = 1;
		// Multi-page tabs get at least 4 rows so that slot 27, the first slot of row four, exists
		// for the next-page arrow; 50 items on page 2 get 4 rows (36 slots) instead of 2.
		if(scount<4 && pcount>1)
			scount=4;
		// tabnom indexes both plugin.tabl and the key list of plugin.tabs, so both must list tabs
		// in the same order for the title and arrows to match the items.
		Inventory inv = Bukkit.createInventory(null, (9*scount), genString.genName(plugin.tabs.getString(tabKeys.get(tabnom)+".Name")));
		// i walks the tab's full item list while islot restarts at 0, so each page's first item
		// lands at slot 2.
		for(int i=0+(pnom-1)*42;i<items.size();i++){
			String name = null;
			String ench = null;
			// Here name is set whenever a Name key exists, even with an empty value, then set
			// again when the value is non-empty.
			List<String> ipar = new ArrayList<String>(tab.getConfigurationSection(items.get(i)).getKeys(false)); 
			for(String sect : ipar){
				if(sect.equalsIgnoreCase("Name")){
				name = genString.genStrng(tab.getString(items.get(i)+"."+sect));
				if(tab.getString(items.get(i)+".Name")!=null && !tab.getString(items.get(i)+".Name").isEmpty()){
					name = genString.genStrng(tab.getString(items.get(i)+".Name"));
				}}
				if(sect.equalsIgnoreCase("Enchantments")){
				ench = tab.getString(items.get(i)+".Enchantments");
				if(tab.getString(items.get(i)+".Enchantments")!=null && !tab.getString(items.get(i)+".Enchantments").isEmpty()){
					ench = tab.getString(items.get(i)+".Enchantments");
				}}
			}
			// The amount is always 1; the lore shows PressToBuy and the price for 1, 16 and 64
			// units, so BuyPrice 5 gives 5, 80 and 320.
			inv.setItem(islot+2*snum, ItemUtil.create(tab.getInt(items.get(i)+".ID"),1,(short)tab.getInt(items.get(i)+".Data"),name,
					genString.genStrng(plugin.lang.getString("PressToBuy")),genString.genStrng(plugin.lang.getString("BuyCost").replace("{cost}", Integer.toString(tab.getInt(items.get(i)+".BuyPrice")*1))),
					genString.genStrng(plugin.lang.getString("BuyCost16").replace("{cost}", Integer.toString(tab.getInt(items.get(i)+".BuyPrice")*16))),
					genString.genStrng(plugin.lang.getString("BuyCost64").replace("{cost}", Integer.toString(tab.getInt(items.get(i)+".BuyPrice")*64)))));
			// Uses the same parse rules as createTabVipO, applying each entry to the stack just
			// placed at islot+2*snum; a failing entry only adds the Error lore line.
			if(tab.getString(items.get(i)+".Enchantments")!=null && !tab.getString(items.get(i)+".Enchantments").isEmpty()){
				  String ename = "";
				  String elvls = "";
				  int elvl = 1;
					for(int c=0;c<ench.length();c++){
						  if(ench.charAt(c)!=',' && ench.charAt(c)!=':' && ench.charAt(c)!=' ')
							  if(ench.charAt(c)>='1' && ench.charAt(c)<='9')
								  elvls+=ench.charAt(c);
							  else
								  ename+=ench.charAt(c);
						  if(ench.charAt(c)==' ' && !(c+1<ench.length() && ench.charAt(c+1)>='1' && ench.charAt(c+1)<='9') || c==ench.length()-1){
							  if(elvls!=null && !elvls.isEmpty())
							  elvl = Integer.parseInt(elvls);							  
						  	  
							 try{
							 if(inv.getItem(islot+2*snum).getType()==Material.ENCHANTED_BOOK){
							  EnchantmentStorageMeta enchStorageMeta = (EnchantmentStorageMeta) inv.getItem(islot+2*snum).getItemMeta();
							  enchStorageMeta.addStoredEnchant(Enchantment.getByName(ename.toUpperCase()), elvl, false);
						      inv.getItem(islot+2*snum).setItemMeta(enchStorageMeta);
							 }else{
							  inv.getItem(islot+2*snum).addEnchantment(Enchantment.getByName(ename.toUpperCase()), elvl);
							 }
							 } catch (Exception ex){
							        Bukkit.getConsoleSender().sendMessage("This enchantment ("+ename.toUpperCase()+" "+elvl+") cannot be added to this ("+inv.getItem(islot+2*snum).getData().getItemType()+") item!");
							        List<String> lore = inv.getItem(islot+2*snum).getItemMeta().getLore();
							        ItemStack item = inv.getItem(islot+2*snum);
							        ItemMeta meta = item.getItemMeta();
									lore.add(genString.genStrng(plugin.lang.getString("Error")));
									meta.setLore(lore);
									item.setItemMeta(meta);
							 }

							  ename = "";
							  elvls = "";
						   }
						  }
					
			}
			islot++;
			if(islot % 7 == 0)
				snum++;
			// Stops after the page's 42nd item: page 1 ends at i = 41, page 2 at i = 83.
			if(i==pnom*42-1)
				break;
		}
		// Arrows appear only when there is more than one page, in column 0 where items never go,
		// using the tab's own icon; their stack sizes carry the target page numbers.
		if(pcount>1){
		inv.setItem(18, ItemUtil.create(plugin.tabs.getInt(tabKeys.get(tabnom)+".ID"),previousPage,(short)plugin.tabs.getInt(tabKeys.get(tabnom)+".Data"),
				genString.genStrng(plugin.tabs.getString(tabKeys.get(tabnom)+".Name")),genString.genStrng(plugin.lang.getString("PreviosPage")), null, null, null));
		inv.setItem(27, ItemUtil.create(plugin.tabs.getInt(tabKeys.get(tabnom)+".ID"),nextPage,(short)plugin.tabs.getInt(tabKeys.get(tabnom)+".Data"),
				genString.genStrng(plugin.tabs.getString(tabKeys.get(tabnom)+".Name")),genString.genStrng(plugin.lang.getString("NextPage")), null, null, null));
		}
		// Slot 0 holds the buyitem entry from the main config, built with the two-argument create.
		inv.setItem(0, ItemUtil.create(plugin.main.getInt("buyitem.ID"),genString.genStrng(plugin.main.getString("buyitem.Name"))));
		return inv;
	}
	
	
	
	/**
	 * Same paging, row and slot layout as createTabB, but the lore uses PressToSell and SellCost
	 * texts with SellPrice, and slot 0 holds the sellitem entry.
	 */
	public static Inventory createTabS(int tabnom, int pnom){
		tab = plugin.tabl.get(tabnom);
		List<String> items = new ArrayList<String>(tab.getKeys(false));
		List<String> tabKeys = new ArrayList<String>(plugin.tabs.getKeys(false));
		int scount, pcount;
		scount = div(items.size(),7)+1;
		pcount = PageCounter(tabnom);
		int previousPage, nextPage;
			previousPage = pnom - 1;
			nextPage = pnom + 1;
		if(pcount==pnom)
			scount=Math.min(scount-6*(pnom-1),6);
		if(pcount>1 && pcount>pnom)
			scount=6;
		if(pnom>pcount)
			pnom=pcount;
		if(previousPage<1)
			previousPage = 1;
		if(nextPage>pcount)
			nextPage = pcount;
		  int islot = 0;
		  int snum = 1;
		  if(scount<4 && pcount>1)
				scount=4;
		  Inventory inv = Bukkit.createInventory(null, (9*scount), genString.genName(plugin.tabs.getString(tabKeys.get(tabnom)+".Name")));
		    for(int i=0+(pnom-1)*42;i<items.size();i++){
		    	String name = null;
		    	String ench = null;
				List<String> ipar = new ArrayList<String>(tab.getConfigurationSection(items.get(i)).getKeys(false)); 
				for(String sect : ipar){
					if(sect.equalsIgnoreCase("Name")){
					name = genString.genStrng(tab.getString(items.get(i)+"."+sect));
					if(tab.getString(items.get(i)+".Name")!=null && !tab.getString(items.get(i)+".Name").isEmpty()){
						name = genString.genStrng(tab.getString(items.get(i)+".Name"));
					}}
					if(sect.equalsIgnoreCase("Enchantments")){
					ench = tab.getString(items.get(i)+".Enchantments");
					if(tab.getString(items.get(i)+".Enchantments")!=null && !tab.getString(items.get(i)+".Enchantments").isEmpty()){
						ench = tab.getString(items.get(i)+".Enchantments");
					}}
				}
		    // SellPrice 3 gives lore costs of 3, 48 and 192 for 1, 16 and 64 units.
		    inv.setItem(islot+2*snum, ItemUtil.create(tab.getInt(items.get(i)+".ID"),1,(short)tab.getInt(items.get(i)+".Data"),name,
		      genString.genStrng(plugin.lang.getString("PressToSell")),genString.genStrng(plugin.lang.getString("SellCost").replace("{cost}", Integer.toString(tab.getInt(items.get(i)+".SellPrice")*1))),
		      genString.genStrng(plugin.lang.getString("SellCost16").replace("{cost}", Integer.toString(tab.getInt(items.get(i)+".SellPrice")*16))),
		      genString.genStrng(plugin.lang.getString("SellCost64").replace("{cost}", Integer.toString(tab.getInt(items.get(i)+".SellPrice")*64)))));
		    if(tab.getString(items.get(i)+".Enchantments")!=null && !tab.getString(items.get(i)+".Enchantments").isEmpty()){
			  String ename = "";
			  String elvls = "";
			  int elvl = 1;
				for(int c=0;c<ench.length();c++){
					  if(ench.charAt(c)!=',' && ench.charAt(c)!=':' && ench.charAt(c)!=' ')
						  if(ench.charAt(c)>='1' && ench.charAt(c)<='9')
							  elvls+=ench.charAt(c);
						  else
							  ename+=ench.charAt(c);
					  if(ench.charAt(c)==' ' && !(c+1<ench.length() && ench.charAt(c+1)>='1' && ench.charAt(c+1)<='9') || c==ench.length()-1){
						  if(elvls!=null && !elvls.isEmpty())
						  elvl = Integer.parseInt(elvls);
						  
						  try {
						  if(inv.getItem(islot+2*snum).getType()==Material.ENCHANTED_BOOK){
						  EnchantmentStorageMeta enchStorageMeta = (EnchantmentStorageMeta) inv.getItem(islot+2*snum).getItemMeta();
						  enchStorageMeta.addStoredEnchant(Enchantment.getByName(ename.toUpperCase()), elvl, false);
					      inv.getItem(islot+2*snum).setItemMeta(enchStorageMeta);
						  }else{
				          inv.getItem(islot+2*snum).addEnchantment(Enchantment.getByName(ename.toUpperCase()), elvl);
						  }
				        } catch (Exception ex){
				        	Bukkit.getConsoleSender().sendMessage("This enchantment ("+ename.toUpperCase()+" "+elvl+") cannot be added to this ("+inv.getItem(islot+2*snum).getData().getItemType()+") item!");
				        	List<String> lore = inv.getItem(islot+2*snum).getItemMeta().getLore();
				        	ItemStack item = inv.getItem(islot+2*snum);
				        	ItemMeta meta = item.getItemMeta();
							lore.add(genString.genStrng(plugin.lang.getString("Error")));
							meta.setLore(lore);
							item.setItemMeta(meta);
				        }
						  ename = "";
						  elvls = "";
					   }
					  }
			}
		    islot++;
		      if(islot % 7 == 0)
		        snum++;
		      if(i==pnom*42-1)
		        break;
		    }
		    // Arrow logic matches createTabB: slots 18 and 27, stack sizes clamped to 1..pcount.
		    if(pcount>1){
		    inv.setItem(18, ItemUtil.create(plugin.tabs.getInt(tabKeys.get(tabnom)+".ID"),previousPage,(short)plugin.tabs.getInt(tabKeys.get(tabnom)+".Data"),
    				genString.genStrng(plugin.tabs.getString(tabKeys.get(tabnom)+".Name")),genString.genStrng(plugin.lang.getString("PreviosPage")), null, null, null));
    		inv.setItem(27, ItemUtil.create(plugin.tabs.getInt(tabKeys.get(tabnom)+".ID"),nextPage,(short)plugin.tabs.getInt(tabKeys.get(tabnom)+".Data"),
    				genString.genStrng(plugin.tabs.getString(tabKeys.get(tabnom)+".Name")),genString.genStrng(plugin.lang.getString("NextPage")), null, null, null));
    		}
		    inv.setItem(0, ItemUtil.create(plugin.main.getInt("sellitem.ID"),genString.genStrng(plugin.main.getString("sellitem.Name"))));
		    return inv;
	}
	
	/**
	 * Builds the buy menu: one icon per tab whose EnableBuy is true, in the key order of
	 * plugin.tabs, packed 7 per row from slot 2, with the Main item in slot 0.
	 */
	public static Inventory createTabsB(){
		  List<String> keys = new ArrayList<String>(plugin.tabs.getKeys(false));
		  int count = 0;
		  for(String s : keys){
			  if(plugin.tabs.getBoolean(s+".EnableBuy"))
				  count++;
		  }
		  // Rows come from the number of enabled tabs, not all tabs: 9 enabled tabs give
		  // div(9,7)+1 = 2 rows.
		  int slot = div(count,7)+1;
		  Inventory inv = Bukkit.createInventory(null, slot*9, genString.genName(plugin.main.getString("buyitem.Name")));
		  inv.setItem(0, ItemUtil.create(plugin.main.getInt("Main.ID"),(short)plugin.main.getInt("Main.Data"),genString.genStrng(plugin.main.getString("Main.Name"))));
		  int islot = 0;
		  int snum = 1;
		  for(String s : keys){
			  // Disabled tabs leave islot unchanged, so the enabled icons pack with no gaps.
			  if(plugin.tabs.getBoolean(s+".EnableBuy")){
				  inv.setItem(islot+2*snum, ItemUtil.create(plugin.tabs.getInt(s+".ID"),(short)plugin.tabs.getInt(s+".Data"),genString.genStrng(plugin.tabs.getString(s+".Name"))));
				  islot++;
			  }
				if(s.contains("Enchantments") && plugin.tabs.getBoolean(s+".EnableBuy") &&
				plugin.tabs.getString(s+".Enchantments")!=null && !plugin.tabs.getString(s+".Enchantments").isEmpty()){
					String ench = plugin.tabs.getString(s+".Enchantments");
					String ename = "";
					String elvls = "";
					int elvl = 1;
					for(int c=0;c<ench.length();c++){
						  if(ench.charAt(c)!=',' && ench.charAt(c)!=':' && ench.charAt(c)!=' ')
							  if(ench.charAt(c)>='1' && ench.charAt(c)<='9')
								  elvls+=ench.charAt(c);
							  else
								  ename+=ench.charAt(c);
						  // In this parser any space closes an entry, so a level is only read when
						  // it follows its name without a space, as in DAMAGE_ALL:5.
						  if(ench.charAt(c)==' ' || c==ench.length()-1){
							  if(elvls!=null && !elvls.isEmpty())
							  elvl = Integer.parseInt(elvls);
			
							  try {
							  if(inv.getItem(islot+2*snum).getType()==Material.ENCHANTED_BOOK){
							  EnchantmentStorageMeta enchStorageMeta = (EnchantmentStorageMeta) inv.getItem(islot+2*snum).getItemMeta();
							  enchStorageMeta.addStoredEnchant(Enchantment.getByName(ename.toUpperCase()), elvl, false);
						      inv.getItem(islot+2*snum).setItemMeta(enchStorageMeta);
							  }else{
					          inv.getItem(islot+2*snum).addEnchantment(Enchantment.getByName(ename.toUpperCase()), elvl);
							  }	  
							  
						    } catch (Exception ex){
						        Bukkit.getConsoleSender().sendMessage("This enchantment ("+ename.toUpperCase()+" "+elvl+") cannot be added to this ("+inv.getItem(islot+2*snum).getData().getItemType()+") item!");
						        List<String> lore = inv.getItem(islot+2*snum).getItemMeta().getLore();
						        ItemStack item = inv.getItem(islot+2*snum);
						        ItemMeta meta = item.getItemMeta();
								lore.add(genString.genStrng(plugin.lang.getString("Error")));
								meta.setLore(lore);
								item.setItemMeta(meta);
						    }
							  ename = "";
							  elvls = "";
						   }
						  }
					}
		          // Tying the row step to an enabled tab matters: after the seventh enabled icon
		          // islot is 7, and a disabled tab that follows leaves islot at 7, which would
		          // otherwise bump snum a second time and skip a row.
		          if(plugin.tabs.getBoolean(s+".EnableBuy") && islot % 7 == 0)
		            snum++;
		           }
		  return inv;
	}
	
	/**
	 * Sell counterpart of createTabsB, selecting tabs by EnableSell and taking its title from
	 * sellitem.Name.
	 */
	public static Inventory createTabsS(){
		  List<String> keys = new ArrayList<String>(plugin.tabs.getKeys(false));
		  int count = 0;
		  for(String s : keys){
			  if(plugin.tabs.getBoolean(s+".EnableSell"))
				  count++;
		  }
		  int slot = div(count,7)+1;
		  Inventory inv = Bukkit.createInventory(null, slot*9, genString.genName(plugin.main.getString("sellitem.Name")));
		  inv.setItem(0, ItemUtil.create(plugin.main.getInt("Main.ID"),(short)plugin.main.getInt("Main.Data"),genString.genStrng(plugin.main.getString("Main.Name"))));
		  int islot = 0;
		  int snum = 1;
		  for(String s : keys){
			  // As in the buy menu, only enabled tabs advance islot, keeping the sell icons
			  // contiguous.
			  if(plugin.tabs.getBoolean(s+".EnableSell")){
				  inv.setItem(islot+2*snum, ItemUtil.create(plugin.tabs.getInt(s+".ID"),(short)plugin.tabs.getInt(s+".Data"),genString.genStrng(plugin.tabs.getString(s+".Name"))));
				  islot++;
			  }
				if(s.contains("Enchantments") && plugin.tabs.getBoolean(s+".EnableSell") && 
				plugin.tabs.getString(s+".Enchantments")!=null && !plugin.tabs.getString(s+".Enchantments").isEmpty()){
					String ench = plugin.tabs.getString(s+".Enchantments");
					String ename = "";
					String elvls = "";
					int elvl = 1;
					for(int c=0;c<ench.length();c++){
						  if(ench.charAt(c)!=',' && ench.charAt(c)!=':' && ench.charAt(c)!=' ')
							  if(ench.charAt(c)>='1' && ench.charAt(c)<='9')
								  elvls+=ench.charAt(c);
							  else
								  ename+=ench.charAt(c);
						  if(ench.charAt(c)==' ' || c==ench.length()-1){
							  if(elvls!=null && !elvls.isEmpty())
							  elvl = Integer.parseInt(elvls);
							  try {
							  if(inv.getItem(islot+2*snum).getType()==Material.ENCHANTED_BOOK){
							  EnchantmentStorageMeta enchStorageMeta = (EnchantmentStorageMeta) inv.getItem(islot+2*snum).getItemMeta();
							  enchStorageMeta.addStoredEnchant(Enchantment.getByName(ename.toUpperCase()), elvl, false);
						      inv.getItem(islot+2*snum).setItemMeta(enchStorageMeta);
							  }else{
							  inv.getItem(islot+2*snum).addEnchantment(Enchantment.getByName(ename.toUpperCase()), elvl);
							  }
				            } catch (Exception ex){
				            	Bukkit.getConsoleSender().sendMessage("This enchantment ("+ename.toUpperCase()+" "+elvl+") cannot be added to this ("+inv.getItem(islot+2*snum).getData().getItemType()+") item!");
				            	List<String> lore = inv.getItem(islot+2*snum).getItemMeta().getLore();
								ItemStack item = inv.getItem(islot+2*snum);
								ItemMeta meta = item.getItemMeta();
								lore.add(genString.genStrng(plugin.lang.getString("Error")));
								meta.setLore(lore);
								item.setItemMeta(meta);
				            }
							  ename = "";
							  elvls = "";
						   }
						  }
					}
		          // The EnableSell check stops disabled tabs from advancing the row while islot
		          // stays on a multiple of 7.
		          if(plugin.tabs.getBoolean(s+".EnableSell") && islot % 7 == 0)
		            snum++;
		           }
		  return inv;
	}
	
	// integer division by repeated subtraction
	public static int div(int a, int b){
		// Returns floor(a/b) for a >= 0 and 0 for any a < b, negatives included: div(50,7) = 7 and
		// div(-1,42) = 0, which is why an empty tab still counts one page. b must be positive;
		// with b = 0 and a >= 0 the loop never ends.
		int k = 0;
		while(a>=b){
		  a-=b;
		  k++;
		}
		return k;
	}

}
