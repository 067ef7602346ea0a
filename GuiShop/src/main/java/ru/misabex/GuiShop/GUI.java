/*
 * Runs a chest-menu shop. openGUIMain fills a one-row menu from the plugin's main config, and
 * onInventoryClick recognises each shop menu by comparing its title, ignoring case, with names
 * from the main config or the tab config. Clicks lead from the main menu to the buy or sell tab
 * lists or to one of three VIP menus, and from a tab list to that tab's pages built by TabUtil. On
 * a page, a click buys or sells through the economy in Main.econ. Item pages map the clicked slot
 * to an index among the config keys, seven per row and 42 per page. The static plugin reference
 * must be set by constructing a GUI before openGUIMain runs.
 */
package ru.misabex.GuiShop;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.misabex.GuiShop.Utils.ItemUtil;
import ru.misabex.GuiShop.Utils.TabUtil;
import ru.misabex.GuiShop.Utils.genString;

/**
 * Registered as a Bukkit listener. Its one handler cancels clicks inside shop menus so their icons
 * stay put, while ordinary clicks in the player's own inventory pass through.
 */
public class GUI implements Listener {

	/**
	 * Static so the static openGUIMain can read the config; each constructor call replaces it, so
	 * the last GUI built is the one used.
	 */
	private static Main plugin;

	public GUI(Main plugin) {
		GUI.plugin = plugin;
	}

	/**
	 * Builds a new menu on each call. Buy and sell icons always go in slots 0 and 1 and help icons
	 * in 7 and 8, while slots 3 to 5 hold a VIP icon only when its Show flag is true; the click
	 * handler routes by these same slot numbers.
	 */
	public static void openGUIMain(Player p) {
		// No holder is given, so the handler can recognise this menu only by its title, which it
		// rebuilds from Main.Name in the same way.
		Inventory inv = Bukkit.createInventory(null, 9, genString.genName(plugin.main.getString("Main.Name")));
		inv.setItem(0, ItemUtil.create(plugin.main.getInt("buyitem.ID"), plugin.main.getInt("buyitem.Ammount"),
				(short) plugin.main.getInt("buyitem.Data"),
				genString.genStrng(plugin.main.getString("buyitem.Name"))));
		inv.setItem(1, ItemUtil.create(plugin.main.getInt("sellitem.ID"), plugin.main.getInt("sellitem.Ammount"),
				(short) plugin.main.getInt("sellitem.Data"),
				genString.genStrng(plugin.main.getString("sellitem.Name"))));
		if (plugin.main.getBoolean("vipitem1.Show"))
			inv.setItem(3, ItemUtil.create(plugin.main.getInt("vipitem1.ID"), plugin.main.getInt("vipitem1.Ammount"),
					(short) plugin.main.getInt("vipitem1.Data"),
					genString.genStrng(plugin.main.getString("vipitem1.Name"))));
		if (plugin.main.getBoolean("vipitem2.Show"))
			inv.setItem(4, ItemUtil.create(plugin.main.getInt("vipitem2.ID"), plugin.main.getInt("vipitem2.Ammount"),
					(short) plugin.main.getInt("vipitem2.Data"),
					genString.genStrng(plugin.main.getString("vipitem2.Name"))));
		if (plugin.main.getBoolean("vipitem3.Show"))
			inv.setItem(5, ItemUtil.create(plugin.main.getInt("vipitem3.ID"), plugin.main.getInt("vipitem3.Ammount"),
					(short) plugin.main.getInt("vipitem3.Data"),
					genString.genStrng(plugin.main.getString("vipitem3.Name"))));
		// Help icons carry lore lines Lore1 to Lore4 after the name; clicking them does nothing
		// beyond the cancel.
		inv.setItem(7,
				ItemUtil.create(plugin.main.getInt("help1.ID"), plugin.main.getInt("help1.Ammount"),
						(short) plugin.main.getInt("help1.Data"),
						genString.genStrng(plugin.main.getString("help1.Name")),
						genString.genStrng(plugin.main.getString("help1.Lore1")),
						genString.genStrng(plugin.main.getString("help1.Lore2")),
						genString.genStrng(plugin.main.getString("help1.Lore3")),
						genString.genStrng(plugin.main.getString("help1.Lore4"))));
		inv.setItem(8,
				ItemUtil.create(plugin.main.getInt("help2.ID"), plugin.main.getInt("help2.Ammount"),
						(short) plugin.main.getInt("help2.Data"),
						genString.genStrng(plugin.main.getString("help2.Name")),
						genString.genStrng(plugin.main.getString("help2.Lore1")),
						genString.genStrng(plugin.main.getString("help2.Lore2")),
						genString.genStrng(plugin.main.getString("help2.Lore3")),
						genString.genStrng(plugin.main.getString("help2.Lore4"))));
		p.openInventory(inv);
	}

	/**
	 * Dispatch order is main menu, then the three VIP menus, then the buy and sell tab lists, then
	 * each tab's pages. Every branch starts with the same three guards before acting on the slot.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if (e.getInventory() != null && e.getInventory()
				.getName()
				.equalsIgnoreCase(genString.genName(plugin.main.getString("Main.Name")))) {
			// A shift-click in the player's own inventory would push a stack into the menu, so it
			// is cancelled; any other click down there returns uncancelled and works normally.
			if (e.getClick().isShiftClick() && e.getInventory() != e.getClickedInventory()) {
				e.setCancelled(true);
				return;
			} else if (e.getInventory() != e.getClickedInventory())
				return;
			if (e.getCurrentItem() == null || e.getCurrentItem().getData().getItemType() == Material.AIR) {
				e.setCancelled(true);
				return;
			}
			// From here the click is always cancelled, so the icon stays in the menu whatever slot
			// was hit.
			e.setCancelled(true);
			// Slot 0 has no return of its own, but once the buy tab list is opened none of the
			// later slot tests can match, so control reaches the return below.
			if (e.getSlot() == 0 && e.getClickedInventory().getName().equalsIgnoreCase(genString.genName(plugin.main.getString("Main.Name")))) {
				// Buying needs shop.buy and selling shop.sell; without it the player gets the lang
				// NoPermission message and the menu stays open.
				if (!p.hasPermission("shop.buy")) {
					p.sendMessage(genString.genMessage(plugin.lang.getString("NoPermission")));
					return;
				}
				Inventory inv = TabUtil.createTabsB();
				p.openInventory(inv);
			}
			if (e.getSlot() == 1 && e.getClickedInventory().getName().equalsIgnoreCase(genString.genName(plugin.main.getString("Main.Name")))) {
				if (!p.hasPermission("shop.sell")) {
					p.sendMessage(genString.genMessage(plugin.lang.getString("NoPermission")));
					return;
				}
				Inventory inv = TabUtil.createTabsS();
				p.openInventory(inv);
				return;
			}
			if (e.getSlot() == 3 && e.getClickedInventory().getName().equalsIgnoreCase(genString.genName(plugin.main.getString("Main.Name")))
					&& plugin.main.getBoolean("vipitem1.Show")) {
				// A VIP icon checks a permission only when its Permission key is set and
				// non-empty, and then needs shop.vip. followed by that value, e.g. shop.vip.gold
				// for gold; the refusal text comes from the main config's PermissionMessage, not
				// from lang.
				if (plugin.main.getString("vipitem1.Permission") != null && !plugin.main.getString("vipitem1.Permission").isEmpty() && !p.hasPermission("shop.vip." + plugin.main.getString("vipitem1.Permission"))) {
					p.sendMessage(genString.genMessage(plugin.main.getString("vipitem1.PermissionMessage")));
					return;
				}
				// VIP icons 1 to 3 open VIP index 0 to 2, the same index k the VIP loop below
				// uses.
				Inventory vip = TabUtil.createTabVipO(0);
				p.openInventory(vip);
				return;
			}
			if (e.getSlot() == 4 && e.getClickedInventory().getName().equalsIgnoreCase(genString.genName(plugin.main.getString("Main.Name")))
					&& plugin.main.getBoolean("vipitem2.Show")) {
				if (plugin.main.getString("vipitem2.Permission") != null && !plugin.main.getString("vipitem2.Permission").isEmpty() && !p.hasPermission("shop.vip." + plugin.main.getString("vipitem2.Permission"))) {
					p.sendMessage(genString.genMessage(plugin.main.getString("vipitem2.PermissionMessage")));
					return;
				}
				Inventory vip = TabUtil.createTabVipO(1);
				p.openInventory(vip);
				return;
			}
			if (e.getSlot() == 5 && e.getClickedInventory().getName().equalsIgnoreCase(genString.genName(plugin.main.getString("Main.Name")))
					&& plugin.main.getBoolean("vipitem3.Show")) {
				if (plugin.main.getString("vipitem3.Permission") != null && !plugin.main.getString("vipitem3.Permission").isEmpty() && !p.hasPermission("shop.vip." + plugin.main.getString("vipitem3.Permission"))) {
					p.sendMessage(genString.genMessage(plugin.main.getString("vipitem3.PermissionMessage")));
					return;
				}
				Inventory vip = TabUtil.createTabVipO(2);
				p.openInventory(vip);
				return;
			}
			// Help icons and empty-looking slots end here with the click already cancelled.
			return;
		} else {
			// Tries the three VIP menus by matching the title against vipitem1.Name to
			// vipitem3.Name; k then indexes plugin.vipl and the TabUtil VIP calls.
			for (int k = 0; k < 3; k++) {
				if (e.getInventory() != null && e.getInventory()
						.getName()
						.equalsIgnoreCase(
								genString.genName(plugin.main.getString("vipitem" + Integer.toString(k + 1) + ".Name")))) {
					if (e.getClick().isShiftClick() && e.getInventory() != e.getClickedInventory()) {
						e.setCancelled(true);
						return;
					} else if (e.getInventory() != e.getClickedInventory())
						return;
					if (e.getCurrentItem() == null || e.getCurrentItem().getData().getItemType() == Material.AIR) {
						e.setCancelled(true);
						return;
					}
					e.setCancelled(true);
					// Slot 0 is the way back and always reopens the main menu.
					if (e.getSlot() == 0 && e.getCurrentItem() != null) {
						openGUIMain(p);
						return;
					}
					List<String> items = new ArrayList<String>(plugin.vipl.get(k).getKeys(false));
					int pnum = 1;
					if (e.getSlot() == 18 && e.getCurrentItem() != null) {
						pnum = e.getCurrentItem().getAmount();
					}
					if (e.getSlot() == 27 && e.getCurrentItem() != null) {
						pnum = e.getCurrentItem().getAmount();
					}
					// Slots 18 and 27 reopen this VIP menu through createTabVipO(k).
					if (e.getSlot() == 18 && e.getCurrentItem() != null) {
						p.openInventory(TabUtil.createTabVipO(k));
						return;
					}
					if (e.getSlot() == 27 && e.getCurrentItem() != null) {
						p.openInventory(TabUtil.createTabVipO(k));
						return;
					}

					int islot = e.getSlot() -  2 *( TabUtil.div(e.getSlot(), 9) +1) + 42 * (pnum - 1);
					// With more than one page, the page is found again from the clicked item: any
					// entry whose Name after genStrng, ID and Data all match gives pnum = div(i,
					// 42) + 1, so entry 50 gives page 2. There is no break, so the last matching
					// entry decides.
					if (TabUtil.PageCounterV(k) > 1) {
						for (int i = 0; i < items.size(); i++) {
							if (genString.genStrng(plugin.vipl.get(k).getString(items.get(i) + ".Name")).equalsIgnoreCase(e.getCurrentItem().getItemMeta().getDisplayName()) && plugin.vipl
									.get(k).getInt(items.get(i) + ".ID") == e.getCurrentItem().getTypeId() && e.getCurrentItem().getData().getData() == plugin.vipl
									.get(k).getInt(items.get(i) + ".Data")) {
								pnum = TabUtil.div(i, 42) + 1;
							}
						}
					}
					// Maps the slot to an index in items: on page 2, slot 11 gives 11 - 2 * 2 + 42
					// = 49.
					islot = e.getSlot() -  2 *( TabUtil.div(e.getSlot(), 9) +1) + 42 * (pnum - 1);
					// A copy of the icon with its lore emptied, so the menu's lore is not carried
					// into the player's inventory.
					ItemStack item = new ItemStack(e.getCurrentItem());
					ItemMeta meta = item.getItemMeta();
					List<String> lore = new ArrayList<String>();
					meta.setLore(lore);
					item.setItemMeta(meta);
					// The price is charged once, as amm stays 1, while the stack handed over keeps
					// the icon's own amount.
					int amm = 1;
					boolean hasRoom = false;
					// Room means at least one empty slot among all but the last five slots of the
					// player's inventory; unlike tab purchases, a partly filled matching stack
					// does not count.
					for (int invSlot = 0; invSlot < p.getInventory().getSize() - 5; invSlot++) {
						if (p.getInventory().getItem(invSlot) == null) {
							hasRoom = true;
							break;
						}
					}
					// The index must fall within the VIP config's keys; when it does not, the
					// player gets NoPlace just as with a full inventory.
					if (hasRoom && islot < items.size() && islot >= 0) {
						// Balance is checked before anything is added or withdrawn, so a player
						// short of Price gets NoMoney and nothing changes.
						if (Main.econ.getBalance(p) < plugin.vipl.get(k).getInt(items.get(islot) + ".Price") * amm) {
							p.sendMessage(genString.genMessage(plugin.lang.getString("NoMoney")));
							return;
						}
						p.getInventory().addItem(item);
						Main.econ.withdrawPlayer(p, plugin.vipl.get(k).getInt(items.get(islot) + ".Price") * amm);
						// {item} is filled with the Material name of the clicked icon, not its
						// configured display name.
						p.sendMessage(genString.genMessage(plugin.lang.getString("SuccesBought")
								.replace("{item}", e.getCurrentItem().getType().toString()).replace("{count}", Integer.toString(amm))
								.replace("{cost}", Integer.toString(plugin.vipl.get(k).getInt(items.get(islot) + ".Price") * amm))));
						// Both breaks leave the VIP loop at the first menu whose title matched.
						break;
					} else
						p.sendMessage(genString.genMessage(plugin.lang.getString("NoPlace")));

					break;
				}
			}

		}

		// Buy tab list, matched by a title built from buyitem.Name.
		if (e.getInventory() != null && e.getInventory()
				.getName()
				.equalsIgnoreCase(genString.genName(plugin.main.getString("buyitem.Name")))) {
			if (e.getClick().isShiftClick() && e.getInventory() != e.getClickedInventory()) {
				e.setCancelled(true);
				return;
			} else if (e.getInventory() != e.getClickedInventory())
				return;
			if (e.getCurrentItem() == null || e.getCurrentItem().getData().getItemType() == Material.AIR) {
				e.setCancelled(true);
				return;
			}
			e.setCancelled(true);
			// Slot 0 returns to the main menu only if the icon's display name equals genStrng of
			// Main.Name; no return follows, but slot 0 then fails the column test below.
			if (e.getSlot() == 0 && e.getCurrentItem().getItemMeta()
					.getDisplayName()
					.equalsIgnoreCase(genString.genStrng(plugin.main.getString("Main.Name")))) {
				openGUIMain(p);
			}
			List<String> keys = new ArrayList<String>(plugin.tabs.getKeys(false));
			// The slot gives the position among the shown tabs: with div(2, 9) = 0, slot 2 is the
			// first, and with div(11, 9) = 1, slot 11 is the eighth. Disabled tabs are not shown in
			// this menu, so each one up to that position moves the index into keys one further.
			int tabnom = e.getSlot() - 2 * (TabUtil.div(e.getSlot(), 9) + 1);
			// The bound grows with tabnom, so each skipped tab lets the loop look one key further.
			// For example, with keys a, b, c where only a has EnableBuy false, slot 2 starts at 0,
			// a moves it to 1, b is enabled and the loop stops, so b opens.
			for (int i = 0; i <= tabnom && i < keys.size(); i++) {
				if (!plugin.tabs.getBoolean(keys.get(i) + ".EnableBuy")) {
					tabnom++;
				}
			}
			// Columns 0 and 1 of every row hold no tabs, and tabnom must name an existing key;
			// otherwise the cancelled click does nothing.
			if (e.getSlot() % 9 != 0 && (e.getSlot() - 1) % 9 != 0 && tabnom + 1 > 0 && tabnom + 1 <= keys.size() && e.getClickedInventory().getName().equalsIgnoreCase(genString.genName(plugin.main.getString("buyitem.Name")))) {
				// The tab permission is shop.tab. plus the tab's Permission value, checked only
				// when that value is set and non-empty.
				if (plugin.tabs.getString(keys.get(tabnom) + ".Permission") != null && !plugin.tabs.getString(keys.get(tabnom) + ".Permission").isEmpty() &&!p.hasPermission("shop.tab." + plugin.tabs.getString(keys.get(tabnom) + ".Permission"))) {
					p.sendMessage(genString.genMessage(plugin.lang.getString("NoTabPermissions")));
					return;
				}
				// Any exception while building the page is caught, reported with the lang Error
				// message and printed, and the list stays open.
				try {
					p.openInventory(TabUtil.createTabB(tabnom, 1));
				} catch (Exception ex) {
					p.sendMessage(genString.genMessage(plugin.lang.getString("Error")));
					ex.printStackTrace();
					return;
				}
			}
			return;

		} else if (e.getInventory().getName().equalsIgnoreCase(genString.genName(plugin.main.getString("sellitem.Name")))) {
			if (e.getClick().isShiftClick() && e.getInventory() != e.getClickedInventory()) {
				e.setCancelled(true);
				return;
			} else if (e.getInventory() != e.getClickedInventory())
				return;
			if (e.getCurrentItem() == null || e.getCurrentItem().getData().getItemType() == Material.AIR) {
				e.setCancelled(true);
				return;
			}
			e.setCancelled(true);
			if (e.getSlot() == 0 && e.getCurrentItem().getItemMeta()
					.getDisplayName()
					.equalsIgnoreCase(genString.genStrng(plugin.main.getString("Main.Name")))) {
				openGUIMain(p);
			}
			List<String> keys = new ArrayList<String>(plugin.tabs.getKeys(false));
			// Same mapping as the buy list, but EnableSell decides which tabs are shown and
			// therefore skipped.
			int tabnom = e.getSlot() - 2 * (TabUtil.div(e.getSlot(), 9) + 1);
			for (int i = 0; i <= tabnom && i < keys.size(); i++) {
				if (!plugin.tabs.getBoolean(keys.get(i) + ".EnableSell")) {
					tabnom++;
				}
			}
			// Same column and range rules as the buy list; a valid tab opens at page 1 through
			// createTabS.
			if (e.getSlot() % 9 != 0 && (e.getSlot() - 1) % 9 != 0 && tabnom + 1 > 0 && tabnom + 1 <= keys.size() && e.getClickedInventory().getName().equalsIgnoreCase(genString.genName(plugin.main.getString("sellitem.Name")))) {
				if (plugin.tabs.getString(keys.get(tabnom) + ".Permission") != null &&!plugin.tabs.getString(keys.get(tabnom) + ".Permission").isEmpty() && !p.hasPermission("shop.tab." + plugin.tabs.getString(keys.get(tabnom) + ".Permission"))) {
					p.sendMessage(genString.genMessage(plugin.lang.getString("NoTabPermissions")));
					return;
				}
				try {
					p.openInventory(TabUtil.createTabS(tabnom, 1));
				} catch (Exception ex) {
					p.sendMessage(genString.genMessage(plugin.lang.getString("Error")));
					ex.printStackTrace();
					return;
				}

			}
			return;
		}
		// Buy and sell pages of a tab are matched by the same title, so each action below tells
		// them apart by the display name of the item in slot 0: buyitem.Name means buy,
		// sellitem.Name means sell.
		List<String> keys = new ArrayList<String>(plugin.tabs.getKeys(false));
		// k is raised for every key, so it is the tab's position in keys and indexes plugin.tabl
		// and the TabUtil calls.
		int k = 0;
		for (String s : keys) {
			if (e.getInventory() != null && e.getInventory().getName().equalsIgnoreCase(genString.genName(plugin.tabs.getString(s + ".Name")))) {
				if (e.getClick().isShiftClick() && e.getInventory() != e.getClickedInventory()) {
					e.setCancelled(true);
					return;
				} else if (e.getInventory() != e.getClickedInventory())
					return;
				if (e.getCurrentItem() == null || e.getCurrentItem().getData().getItemType() == Material.AIR) {
					e.setCancelled(true);
					return;
				}
				e.setCancelled(true);
				List<String> items = new ArrayList<String>(plugin.tabl.get(k).getKeys(false));
				int pnum = 1;
				// Slots 18 and 27 are page buttons: the stack size of the clicked button is the
				// page number to open.
				if (e.getSlot() == 18 && e.getCurrentItem() != null) {
					pnum = e.getCurrentItem().getAmount();
				}
				if (e.getSlot() == 27 && e.getCurrentItem() != null) {
					pnum = e.getCurrentItem().getAmount();
				}
				// Slot 0 goes back to the buy or sell tab list, chosen by its display name.
				if (e.getSlot() == 0 && e.getCurrentItem()
						.getItemMeta()
						.getDisplayName()
						.equalsIgnoreCase(genString.genStrng(plugin.main.getString("buyitem.Name")))) {
					p.openInventory(TabUtil.createTabsB());
					return;
				}
				// The new page opens in the same mode, buy or sell, as the one shown, read from
				// slot 0.
				if (e.getSlot() == 18 && e.getCurrentItem() != null && e.getInventory()
						.getItem(0)
						.getItemMeta()
						.getDisplayName()
						.equalsIgnoreCase(genString.genStrng(plugin.main.getString("buyitem.Name")))) {
					p.openInventory(TabUtil.createTabB(k, pnum));
					return;
				}
				if (e.getSlot() == 27 && e.getCurrentItem() != null && e.getInventory()
						.getItem(0)
						.getItemMeta()
						.getDisplayName()
						.equalsIgnoreCase(genString.genStrng(plugin.main.getString("buyitem.Name")))) {
					p.openInventory(TabUtil.createTabB(k, pnum));
					return;
				}

				if (e.getSlot() == 0 && e.getCurrentItem().getItemMeta()
						.getDisplayName()
						.equalsIgnoreCase(genString.genStrng(plugin.main.getString("sellitem.Name")))) {
					p.openInventory(TabUtil.createTabsS());
					return;
				}
				if (e.getSlot() == 18 && e.getCurrentItem() != null && e.getInventory()
						.getItem(0)
						.getItemMeta()
						.getDisplayName()
						.equalsIgnoreCase(genString.genStrng(plugin.main.getString("sellitem.Name")))) {
					p.openInventory(TabUtil.createTabS(k, pnum));
					return;
				}
				if (e.getSlot() == 27 && e.getCurrentItem() != null && e.getInventory()
						.getItem(0)
						.getItemMeta()
						.getDisplayName()
						.equalsIgnoreCase(genString.genStrng(plugin.main.getString("sellitem.Name")))) {
					p.openInventory(TabUtil.createTabS(k, pnum));
					return;
				}

				int islot = e.getSlot() - 2 * (TabUtil.div(e.getSlot(), 9) + 1) + 42 * (pnum - 1);
				// pnum is still 1 here, so on later pages the page is worked out from the clicked
				// item: the first entry whose ID and Data match, and whose Name too when both
				// names exist, gives pnum = div(i, 42) + 1.
				if (TabUtil.PageCounter(k) > 1) {
					for (int i = 0; i < items.size(); i++) {
						if (plugin.tabl.get(k).getString(items.get(i) + ".Name") != null && e.getCurrentItem()
								.getItemMeta()
								.getDisplayName()!=null) {
							if (genString.genStrng(plugin.tabl.get(k).getString(items.get(i) + ".Name")).equalsIgnoreCase(e.getCurrentItem().getItemMeta().getDisplayName()) && plugin.tabl
									.get(k).getInt(items.get(i) + ".ID") == e.getCurrentItem().getTypeId() && e.getCurrentItem().getData().getData() == plugin.tabl
									.get(k).getInt(items.get(i) + ".Data")) {
								pnum = TabUtil.div(i, 42) + 1;
								break;
							}
						} else {
							// Without a configured Name or a display name, only ID and Data are
							// compared.
							if (plugin.tabl.get(k).getInt(items.get(i) + ".ID") == e.getCurrentItem().getTypeId() && e.getCurrentItem().getData().getData() == plugin.tabl
									.get(k).getInt(items.get(i) + ".Data")) {
								pnum = TabUtil.div(i, 42) + 1;
								break;
							}
						}
					}
				}

				// A left click trades 1, a right click 16 and a shift-click 64; shift is tested
				// last, so shift-right gives 64.
				int amm = 1;
				if (e.getClick().isRightClick())
					amm = 16;
				if (e.getClick().isShiftClick())
					amm = 64;
				// Index of the entry whose prices apply: slot 20 on page 1 gives 20 - 2 * 3 = 14.
				islot = e.getSlot() - 2 * (TabUtil.div(e.getSlot(), 9) + 1) + 42 * (pnum - 1);
				ItemStack item = new ItemStack(e.getCurrentItem());
				ItemMeta meta = item.getItemMeta();
				meta.setLore(new ArrayList<String>());
				item.setItemMeta(meta);
				// Buying needs a slot outside columns 0 and 1, an index within items, and a page
				// whose slot 0 shows buyitem.Name.
				if (e.getSlot() % 9 != 0 && (e.getSlot() - 1) % 9 != 0 && islot + 1 > 0 && islot + 1 <= items.size() && e.getInventory()
						.getItem(0)
						.getItemMeta()
						.getDisplayName()
						.equalsIgnoreCase(genString.genStrng(plugin.main.getString("buyitem.Name")))) {
					// The stack handed over is resized to the click amount, matching the price
					// multiplier.
					item.setAmount(amm);
					boolean hasRoom = false;
					// Room is an empty slot among all but the last five, or a stack with equal
					// MaterialData and the same display name (or none on both) that can take amm
					// more without passing its max stack size. A stack of 48 out of 64 accepts a
					// right click of 16 but not a shift-click of 64.
					for (int invSlot = 0; invSlot < p.getInventory().getSize() - 5; invSlot++) {
						if (p.getInventory().getItem(invSlot) == null) {
							hasRoom = true;
							break;
						}
						if (p.getInventory().getItem(invSlot) != null && p.getInventory()
								.getItem(invSlot)
								.getData()
								.equals(e.getCurrentItem().getData()) &&
								(p.getInventory().getItem(invSlot).getItemMeta().getDisplayName() != null && e.getCurrentItem().getItemMeta().getDisplayName() != null && p
										.getInventory().getItem(invSlot).getItemMeta().getDisplayName()
										.equals(e.getCurrentItem().getItemMeta().getDisplayName()) ||
										p.getInventory().getItem(invSlot).getItemMeta().getDisplayName() == null && e.getCurrentItem()
												.getItemMeta()
												.getDisplayName() == null)
								&& p.getInventory().getItem(invSlot).getAmount() + amm <= p.getInventory().getItem(invSlot).getMaxStackSize()) {

							hasRoom = true;
							break;
						}
					}
					if (hasRoom) {
						// The charge is BuyPrice times amm: at 5 each a shift-click costs 320, and
						// a player with less keeps everything.
						if (Main.econ.getBalance(p) < plugin.tabl.get(k).getInt(items.get(islot) + ".BuyPrice") * amm) {
							p.sendMessage(genString.genMessage(plugin.lang.getString("NoMoney")));
							return;
						}
						p.getInventory().addItem(item);
						Main.econ.withdrawPlayer(p, plugin.tabl.get(k).getInt(items.get(islot) + ".BuyPrice") * amm);
						p.sendMessage(genString.genMessage(plugin.lang.getString("SuccesBought")
								.replace("{item}", e.getCurrentItem().getType().toString()).replace("{count}", Integer.toString(amm))
								.replace("{cost}", Integer.toString(plugin.tabl.get(k).getInt(items.get(islot) + ".BuyPrice") * amm))));
						return;
					} else
						p.sendMessage(genString.genMessage(plugin.lang.getString("NoPlace")));
				}

				// Selling needs the same slot and index rules on a page whose slot 0 shows
				// sellitem.Name.
				if (e.getSlot() % 9 != 0 && (e.getSlot() - 1) % 9 != 0 && islot + 1 > 0 && islot + 1 <= items.size() && e.getInventory()
						.getItem(0)
						.getItemMeta()
						.getDisplayName()
						.equalsIgnoreCase(genString.genStrng(plugin.main.getString("sellitem.Name")))) {
					// Counts matching items across every slot of the player's inventory, matched
					// by MaterialData and display name as for buying.
					int totalamm = 0;
					for (int invSlot = 0; invSlot < p.getInventory().getSize(); invSlot++) {
						if (p.getInventory().getItem(invSlot) != null && p
								.getInventory()
								.getItem(invSlot).getData().equals(e.getCurrentItem().getData()) &&
								(p.getInventory().getItem(invSlot).getItemMeta().getDisplayName() != null && e.getCurrentItem().getItemMeta().getDisplayName() != null && p
										.getInventory().getItem(invSlot).getItemMeta().getDisplayName()
										.equals(e.getCurrentItem().getItemMeta().getDisplayName()) ||
										p.getInventory().getItem(invSlot).getItemMeta().getDisplayName() == null && e.getCurrentItem().getItemMeta().getDisplayName() == null)

						) {
							totalamm += p.getInventory().getItem(invSlot).getAmount();
						}

					}
					// With none held, NoItems is sent and nothing changes.
					if (totalamm == 0) {
						p.sendMessage(genString.genMessage(plugin.lang.getString("NoItems")));
						return;
					}
					// A click asking for more than the player holds sells only what is held, so a
					// shift-click with 20 held sells 20.
					if (totalamm < amm) {
						amm = totalamm;
					}
					// ammn is what is still to remove. A stack smaller than it is removed whole
					// through removeItem and the rest carried on; a stack equal to it is removed,
					// a larger one is reduced, and either ends the loop. With 16 to sell and
					// matching stacks of 10 then 20, the first goes and the second drops to 14.
					int ammn = amm;
					for (int invSlot = 0; invSlot < p.getInventory().getSize(); invSlot++) {
						if (ammn != 0) {
							if (p.getInventory().getItem(invSlot) != null && p
							.getInventory()
							.getItem(invSlot).getData().equals(e.getCurrentItem().getData()) &&
							(p.getInventory().getItem(invSlot).getItemMeta().getDisplayName() != null && e.getCurrentItem().getItemMeta().getDisplayName() != null && p
									.getInventory().getItem(invSlot).getItemMeta().getDisplayName()
									.equals(e.getCurrentItem().getItemMeta().getDisplayName()) ||
									p.getInventory().getItem(invSlot).getItemMeta().getDisplayName() == null && e.getCurrentItem().getItemMeta().getDisplayName() == null)

					) {

							if (	p.getInventory().getItem(invSlot).getAmount() < ammn  && p.getInventory().getItem(invSlot) != null) {
								ammn = ammn - p.getInventory().getItem(invSlot).getAmount();
								p.getInventory().removeItem(p.getInventory().getItem(invSlot));
							}
							if ( p.getInventory().getItem(invSlot) != null && p.getInventory().getItem(invSlot) != null && p.getInventory().getItem(invSlot).getAmount() == ammn) {
								p.getInventory().removeItem(p.getInventory().getItem(invSlot)).remove(invSlot);
								break;
							} else if (p.getInventory().getItem(invSlot) != null) {
								if (p.getInventory().getItem(invSlot).getAmount() > ammn && p.getInventory().getItem(invSlot) != null) {
									p.getInventory().getItem(invSlot).setAmount(p.getInventory().getItem(invSlot).getAmount() - ammn);
								}
								break;
							}
						}
						}
					}
					// Pays SellPrice times the clamped amm, so selling 20 at a SellPrice of 3
					// deposits 60.
					Main.econ.depositPlayer(p, plugin.tabl.get(k).getInt(items.get(islot) + ".SellPrice") * amm);
					p.sendMessage(genString.genMessage(plugin.lang.getString("SuccesSold")
							.replace("{item}", e.getCurrentItem().getType().toString()).replace("{count}", Integer.toString(amm))
							.replace("{cost}", Integer.toString(plugin.tabl.get(k).getInt(items.get(islot) + ".SellPrice") * amm))));
				}
			}
			// Raised for every key, matched or not, keeping k equal to the key's position in keys.
			k++;
		}
	}
}
