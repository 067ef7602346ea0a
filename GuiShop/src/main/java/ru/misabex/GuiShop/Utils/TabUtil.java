/*
 * Builds the shop's chest menus from the plugin's configuration: a menu of tab icons for buying or
 * for selling, paged buy and sell views of one tab with 42 items to a page, and an unpaged VIP tab
 * whose items can carry enchantments. Every view places items seven to a row in columns 2 to 8
 * (slot islot + 2*snum), leaving column 0 for the icon in slot 0 and the page buttons in slots 18
 * and 27. The static methods read the Main instance that only the constructor stores, so an
 * instance must be created before any of them is called. createTabB, createTabS and the page
 * counters share the static tab field, and each sets it again before reading it.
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

public class TabUtil implements Listener{

	private static Main plugin;
	/**
	 * Holds whichever tab config was loaded last; every method that uses it sets it first, so it
	 * carries nothing between calls.
	 */
	private static FileConfiguration tab;
	public TabUtil(Main plugin)
	{
		TabUtil.plugin = plugin;
	}
	public static Inventory createTabB(int tabnom,int pnom) 
	{
		// tabnom indexes both the tabl list and the key order of tabs, so the title and page
		// buttons come from the tab at the same position.
		tab = plugin.tabl.get(tabnom);
		List<String> items = new ArrayList<String>(tab.getKeys(false));
		List<String> tabKeys = new ArrayList<String>(plugin.tabs.getKeys(false));
		// One row per seven items, plus one; with 50 items, div(50,7)+1 = 8.
		int scount = div(items.size(),7)+1;
		int pcount = PageCounter(tabnom);
		// previousPage and nextPage become the stack sizes of the two page buttons, so each button
		// shows its target page number. Both are kept within 1..pcount.
		int previousPage = pnom-1;
		int nextPage = pnom+1;
		if(pcount==pnom)
		{
			// The last page keeps only the rows left after six for each earlier page, at most six.
			// With 50 items, page 2 gets 8 - 6 = 2 rows.
			scount = Math.min(scount - 6*(pnom-1), 6); 
		}
		// Every page before the last is full: 6 rows for 42 items.
		if((pcount>1)&&(pcount>pnom))
		{
			scount=6;
		}
		// Clamped after the row count and page buttons are worked out; the item loop below starts
		// from the clamped page.
		if(pnom>pcount)
		{
			pnom=pcount;
		}
		if(previousPage<1)
		{
			previousPage=1;
		}
		if(nextPage>pcount)
		{
			nextPage=pcount;
		}
		int islot = 0,snum = 1;
		// Slot 27 holds the next-page button, so a paged menu needs at least 4 rows (36 slots).
		if((scount < 4) && (pcount>1))
		{
			scount=4;
		}
		Inventory inv = Bukkit.createInventory(null, scount*9, genString.genName(plugin.tabs.getString(tabKeys.get(tabnom) + ".Name")));
		// Page pnom covers item indexes (pnom-1)*42 through pnom*42-1; page 2 of 50 items shows
		// indexes 42 to 49.
		for(int i=0+(pnom-1)*42;i<items.size();i++)
		{		
			// Stays null when the item's section has no key matching Name in any letter case.
			String name = null; //название итема
			List<String> ipar = new ArrayList<String>(tab.getConfigurationSection(items.get(i)).getKeys(false));				
			for (String sect : ipar) 
			{	
				if(sect.equalsIgnoreCase("Name")) //название итема
				{
					name = genString.genStrng(tab.getString(items.get(i) + "." + sect));	
					if((tab.getString(items.get(i)+".Name")!=null)&&(!tab.getString(items.get(i)+".Name").isEmpty()))
					{
						name = genString.genStrng(tab.getString(items.get(i) + ".Name"));
					}
				}
			}
			// islot 0 goes to slot 2 and islot 7 (snum 2) to slot 11. The three cost lines show
			// BuyPrice times 1, 16 and 64; a price of 5 gives 5, 80 and 320.
			inv.setItem(islot+2*snum, ItemUtil.create(tab.getInt(items.get(i) + ".ID"),1, (short) tab.getInt(items.get(i) + ".Data"), name,genString.genStrng(plugin.lang.getString("PressToBuy")),genString.genStrng(plugin.lang.getString("BuyCost").replace("{cost}", Integer.toString(tab.getInt(items.get(i) + ".BuyPrice")*1))),genString.genStrng(plugin.lang.getString("BuyCost16").replace("{cost}", Integer.toString(tab.getInt(items.get(i) + ".BuyPrice")*16))),genString.genStrng(plugin.lang.getString("BuyCost64").replace("{cost}", Integer.toString(tab.getInt(items.get(i) + ".BuyPrice")*64)))));
			islot++;
			// After every seventh item the next row starts.
			if(islot % 7 == 0)
			{
				snum++;
			}
			// Stops after the page's 42nd item even when more items follow.
			if(i==pnom*42-1)
			{
				break;
			}
		}
		// Buttons appear only when the tab has more than one page; their stack sizes carry the
		// target page numbers.
		if(pcount>1)
		{
			inv.setItem(18, ItemUtil.create(plugin.tabs.getInt(tabKeys.get(tabnom) + ".ID"),previousPage, (short) plugin.tabs.getInt(tabKeys.get(tabnom) + ".Data"), genString.genStrng(plugin.tabs.getString(tabKeys.get(tabnom) + ".Name")),genString.genStrng(plugin.lang.getString("PreviosPage")),null,null,null));
			inv.setItem(27, ItemUtil.create(plugin.tabs.getInt(tabKeys.get(tabnom) + ".ID"),nextPage, (short) plugin.tabs.getInt(tabKeys.get(tabnom) + ".Data"), genString.genStrng(plugin.tabs.getString(tabKeys.get(tabnom) + ".Name")),genString.genStrng(plugin.lang.getString("NextPage")),null,null,null));
		}
		// Slot 0 is never taken by an item, since items start at slot 2.
		inv.setItem(0, ItemUtil.create(plugin.main.getInt("buyitem.ID"), genString.genStrng(plugin.main.getString("buyitem.Name"))));
		return inv;
	}
	public static int PageCounter(int tabnom)
	{
		// An empty tab still counts as one page: div(-1,42) is 0, so 0+1 = 1.
		tab = plugin.tabl.get(tabnom);
		List<String> items = new ArrayList<String>(tab.getKeys(false));
		// 42 keys to a page. Example: 50 keys give div(49,42)+1 = 2 pages.
		return div(items.size()-1,42)+1;
	}
	/**
	 * Same count as PageCounter, but over the VIP tab list vipl.
	 */
	public static int PageCounterV(int tabnom)
	{
		tab = plugin.vipl.get(tabnom);
		List<String> items = new ArrayList<String>(tab.getKeys(false));
		return div(items.size()-1,42)+1;
	}
	/**
	 * VIP tab nom, without pages: one row per seven items, plus one, but at most six rows, which
	 * show the first 42 items. The title is read from vipitem<nom+1>.
	 */
	public static Inventory createTabVipO(int nom) {
		List<String> items = new ArrayList<String>(plugin.vipl.get(nom).getKeys(false));
		int slot = Math.min(div(items.size(),7)+1, 6);
		Inventory vip = Bukkit.createInventory(null, slot*9, genString.genName(plugin.main.getString("vipitem" + Integer.toString(nom+1)+ ".Name")));
		// Slot 0 holds the Main icon; items start at slot 2 as in the other views.
		vip.setItem(0, ItemUtil.create(plugin.main.getInt("Main.ID"),(short) plugin.main.getInt("Main.Data"), genString.genStrng(plugin.main.getString("Main.Name"))));
		int islot=0,snum=1;
		for(String s : items)
		{
			String name = null;
			// Stays null unless the item has an Enchantments key, and the parsing below runs only
			// for a non-empty value.
			String ench = null;
			List<String> ipar = new ArrayList<String>(plugin.vipl.get(nom).getConfigurationSection(s).getKeys(false));	
			for(String sect : ipar)
			{
				if(sect.equalsIgnoreCase("Name") && ((plugin.vipl.get(nom).getString(s+".Name")!=null) && (!plugin.vipl.get(nom).getString(s+".Name").isEmpty())))
				{
					name = genString.genStrng(plugin.vipl.get(nom).getString(s+".Name"));
				}
				if(sect.equalsIgnoreCase("Enchantments"))
				{
					ench = plugin.vipl.get(nom).getString(s+".Enchantments");	
					if((plugin.vipl.get(nom).getString(s+".Enchantments")!=null) && (!plugin.vipl.get(nom).getString(s+".Enchantments").isEmpty()))
					{
						ench = plugin.vipl.get(nom).getString(s+".Enchantments");
					}
				}
			}
			// Unlike the paged tabs, the amount comes from Ammount and there is a single cost line
			// with the plain Price.
			vip.setItem(islot+2*snum, ItemUtil.create(plugin.vipl.get(nom).getInt(s+".ID"), plugin.vipl.get(nom).getInt(s+".Ammount"), (short) plugin.vipl.get(nom).getInt(s+".Data"), name,genString.genStrng(plugin.lang.getString("PressToBuy")),genString.genStrng(plugin.lang.getString("BuyCost")).replace("{cost}", Integer.toString(plugin.vipl.get(nom).getInt(s+".Price"))), null, null));
			if((plugin.vipl.get(nom).getString(s+".Enchantments")!=null) && (!plugin.vipl.get(nom).getString(s+".Enchantments").isEmpty()))
				//зачары
				//Enchantents: LUCK 1, LURE 1
			{
				String ename = "";
				String elvls = "";
				// elvl is not reset between entries, so an entry without digits reuses the
				// previous level, or 1 for the first entry.
				int elvl = 1;
				// Parses entries like "LUCK 1, LURE 1". Letters build the name, digits 1 to 9
				// build the level, and ',' and ':' are dropped. Each space that no level follows,
				// and the last character, applies the collected pair and then clears it.
				for(int c =0; c < ench.length();c++)
				{
					if((ench.charAt(c)!=',')&&(ench.charAt(c)!=':')&&(ench.charAt(c)!=' '))
					{
						if((ench.charAt(c)>='1')&&(ench.charAt(c)<='9'))
						{
							elvls+=ench.charAt(c);
						} else 
						{
							ename+=ench.charAt(c);
						}
					}
					if((ench.charAt(c)==' ' && !(c+1 < ench.length() && ench.charAt(c+1)>='1' && ench.charAt(c+1)<='9')) || (c == ench.length()-1))
					{
						if((elvls!=null) && (!elvls.isEmpty()))
						{
							elvl = Integer.parseInt(elvls);
						}
						try{
							// Enchanted books keep enchantments in EnchantmentStorageMeta; other
							// items take them directly, and Bukkit's addEnchantment throws when
							// the enchantment can't go on that item.
							if(vip.getItem(islot+2*snum).getType()==Material.ENCHANTED_BOOK)
							{
								EnchantmentStorageMeta enchStorageMeta = (EnchantmentStorageMeta) vip.getItem(islot+2*snum).getItemMeta();
								enchStorageMeta.addStoredEnchant(Enchantment.getByName(ename.toUpperCase()), elvl, false);
								vip.getItem(islot+2*snum).setItemMeta(enchStorageMeta);						
							} else 
							{
								vip.getItem(islot+2*snum).addEnchantment(Enchantment.getByName(ename.toUpperCase()), elvl);
							}							
						} catch (Exception ex)
						{
							// A failed entry is logged to the console and adds the Error lore line
							// to the item; later entries are still tried.
							Bukkit.getConsoleSender().sendMessage("This enchantment ("+ename.toUpperCase() + " " +elvl+") cannot be added to this ("+vip.getItem(islot+2*snum).getData().getItemType()+") item!");
							List<String> lore = vip.getItem(islot+2*snum).getItemMeta().getLore();
							ItemStack item = vip.getItem(islot+2*snum);
							ItemMeta meta = item.getItemMeta();
							lore.add(genString.genStrng(plugin.lang.getString("Error")));
							meta.setLore(lore);
							item.setItemMeta(meta);
						}
						// Clearing the name and digits starts the next entry; elvl keeps its
						// value.
						ename = "";
						elvls = "";
					}
				}
			}
			islot++;
			if(islot % 7 == 0)
			{
				snum++;
			}
			// At most 42 items, matching the six-row cap on the inventory.
			if(islot == 42)
			{
				break;
			}
		}	
		return vip;
	}

	// integer division by repeated subtraction
	public static int div(int a , int b)
	{
		// Example: div(50,7) subtracts 7 seven times, leaving 1, and returns 7. A negative a
		// returns 0. b must be positive, or the loop never ends for a non-negative a; the callers
		// here pass 7 and 42.
		int k=0;
		while(a>=b)
		{
			a=a-b;
			k++;		
		}
		return k;
	}

	/**
	 * Sell view of a tab, with the same paging and layout as createTabB, but with sell lore from
	 * SellPrice and the sellitem icon in slot 0.
	 */
	public static Inventory createTabS(int tabnom, int pnom) {
		tab = plugin.tabl.get(tabnom);
		List<String> items = new ArrayList<String>(tab.getKeys(false));
		List<String> tabKeys = new ArrayList<String>(plugin.tabs.getKeys(false));
		int scount = div(items.size(),7)+1;
		int pcount = PageCounter(tabnom);
		int previousPage = pnom-1;
		int nextPage = pnom+1;
		if(pcount==pnom)
		{
			scount = Math.min(scount - 6*(pnom-1), 6); 
		}
		if((pcount>1)&&(pcount>pnom))
		{
			scount=6;
		}
		if(pnom>pcount)
		{
			pnom=pcount;
		}
		if(previousPage<1)
		{
			previousPage=1;
		}
		if(nextPage>pcount)
		{
			nextPage=pcount;
		}
		int islot = 0,snum = 1;
		if((scount < 4) && (pcount>1))
		{
			scount=4;
		}
		Inventory inv = Bukkit.createInventory(null, scount*9, genString.genName(plugin.tabs.getString(tabKeys.get(tabnom) + ".Name")));
		for(int i=0+(pnom-1)*42;i<items.size();i++)
		{		
			String name = null; //название итема
			List<String> ipar = new ArrayList<String>(tab.getConfigurationSection(items.get(i)).getKeys(false));				
			for (String sect : ipar) 
			{	
				if(sect.equalsIgnoreCase("Name")) //название итема
				{
					name = genString.genStrng(tab.getString(items.get(i) + "." + sect));	
					if((tab.getString(items.get(i)+".Name")!=null)&&(!tab.getString(items.get(i)+".Name").isEmpty()))
					{
						name = genString.genStrng(tab.getString(items.get(i) + ".Name"));
					}
				}
			}
			
			// A SellPrice of 3 gives cost lines of 3, 48 and 192.
			inv.setItem(islot+2*snum, ItemUtil.create(tab.getInt(items.get(i) + ".ID"),1, (short) tab.getInt(items.get(i) + ".Data"), name,genString.genStrng(plugin.lang.getString("PressToSell")),genString.genStrng(plugin.lang.getString("SellCost").replace("{cost}", Integer.toString(tab.getInt(items.get(i) + ".SellPrice")*1))),genString.genStrng(plugin.lang.getString("SellCost16").replace("{cost}", Integer.toString(tab.getInt(items.get(i) + ".SellPrice")*16))),genString.genStrng(plugin.lang.getString("SellCost64").replace("{cost}", Integer.toString(tab.getInt(items.get(i) + ".SellPrice")*64)))));
			islot++;
			if(islot % 7 == 0)
			{
				snum++;
			}
			if(i==pnom*42-1)
			{
				break;
			}
		}
		if(pcount>1)
		{
			inv.setItem(18, ItemUtil.create(plugin.tabs.getInt(tabKeys.get(tabnom) + ".ID"),previousPage, (short) plugin.tabs.getInt(tabKeys.get(tabnom) + ".Data"), genString.genStrng(plugin.tabs.getString(tabKeys.get(tabnom) + ".Name")),genString.genStrng(plugin.lang.getString("PreviosPage")),null,null,null));
			inv.setItem(27, ItemUtil.create(plugin.tabs.getInt(tabKeys.get(tabnom) + ".ID"),nextPage, (short) plugin.tabs.getInt(tabKeys.get(tabnom) + ".Data"), genString.genStrng(plugin.tabs.getString(tabKeys.get(tabnom) + ".Name")),genString.genStrng(plugin.lang.getString("NextPage")),null,null,null));
		}
		// Slot 0 shows the sellitem icon, taken from the main config.
		inv.setItem(0, ItemUtil.create(plugin.main.getInt("sellitem.ID"), genString.genStrng(plugin.main.getString("sellitem.Name"))));
		return inv;
	}

	/**
	 * Menu of the tabs whose EnableBuy is true, in the key order of tabs; disabled tabs take no
	 * slot.
	 */
	public static Inventory createTabsB() {
		List<String> keys = new ArrayList<String>(plugin.tabs.getKeys(false));
		int count = 0;
		for(String s : keys)
		{
			if(plugin.tabs.getBoolean(s+".EnableBuy"))
			{
				count++;
			}
		}
		// Rows come from the count of enabled tabs, not of all keys; 7 enabled tabs give
		// div(7,7)+1 = 2 rows.
		int slot = div(count,7)+1;
		Inventory inv = Bukkit.createInventory(null, slot*9, genString.genName(plugin.main.getString("buyitem.Name")));
		inv.setItem(0, ItemUtil.create(plugin.main.getInt("Main.ID"),(short) plugin.main.getInt("Main.Data"), genString.genStrng(plugin.main.getString("Main.Name"))));
		int islot=0,snum=1;
		for(String s : keys)
		{
			if(plugin.tabs.getBoolean(s+".EnableBuy"))
			{
				inv.setItem(islot+2*snum, ItemUtil.create(plugin.tabs.getInt(s+".ID"), (short) plugin.tabs.getInt(s+".Data"), genString.genStrng(plugin.tabs.getString(s+".Name"))));
				islot++;				
			}
			// Checked only for an enabled tab, so the row advances once per seven placed icons and
			// never on a skipped key.
			if(plugin.tabs.getBoolean(s+".EnableBuy") && (islot % 7 == 0))
			{
				snum++;
			}
		}
		return inv;
	}

	/**
	 * Sell counterpart of createTabsB, filtered by EnableSell and titled from sellitem.Name.
	 */
	public static Inventory createTabsS() {
		List<String> keys = new ArrayList<String>(plugin.tabs.getKeys(false));
		int count = 0;
		for(String s : keys)
		{
			if(plugin.tabs.getBoolean(s+".EnableSell"))
			{
				count++;
			}
		}
		int slot = div(count,7)+1;
		Inventory inv = Bukkit.createInventory(null, slot*9, genString.genName(plugin.main.getString("sellitem.Name")));
		inv.setItem(0, ItemUtil.create(plugin.main.getInt("Main.ID"),(short) plugin.main.getInt("Main.Data"), genString.genStrng(plugin.main.getString("Main.Name"))));
		int islot=0,snum=1;
		for(String s : keys)
		{
			if(plugin.tabs.getBoolean(s+".EnableSell"))
			{
				inv.setItem(islot+2*snum, ItemUtil.create(plugin.tabs.getInt(s+".ID"), (short) plugin.tabs.getInt(s+".Data"), genString.genStrng(plugin.tabs.getString(s+".Name"))));
				islot++;				
			}
			if(plugin.tabs.getBoolean(s+".EnableSell") && (islot % 7 == 0))
			{
				snum++;
			}
		}
		return inv;
	}
}
