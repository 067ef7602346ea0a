/*
 * Runs console commands on a started server, one temporary folder per test, and checks what the
 * VIP and tab menus show and do: permission gates, VIP purchases, the 42-item cap of a VIP menu,
 * enchantment strings that apply or fail, and slot 0 leading back up.
 */
package ru.misabex.GuiShop;

import static org.junit.Assert.assertFalse;
import static ru.misabex.GuiShop.Shop.has;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MenuTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aVipMenuOrATabWithAPermissionOpensOnlyForItsHolders() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		shop.start();
		// Main menu slot 4 opens VIP tools and buy picker slot 3 opens Ores, and without op each
		// click is refused with its own message.
		String out = shop.run("/shop", "click 4", "/shop", "click 0", "click 3");
		has(out, "[player] The VIP tools are for VIP Gold players.", "[player] You do not have permission to open this tab.");
		assertFalse(out, out.contains("[menu] \"VIP tools\"") || out.contains("[menu] \"Ores\""));
		has(shop.run("op", "click 3", "/shop", "click 4"), "[menu] \"Ores\"", "[menu] \"VIP tools\"");
	}

	@Test
	public void aVipItemIsBoughtWithItsAmountAndEnchantmentsAndNoLoreForItsPrice() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		shop.start();
		// The sword costs 500 and 50 of the 1100 is left, so the book and the apples cost 550
		// together, and the apples come as 8, their Ammount.
		has(shop.run("money 1100", "/shop", "click 3", "click 2", "click 3", "click 4", "inv", "money"), "You bought 1 x DIAMOND_SWORD for 500.",
				"0: DIAMOND_SWORD x1 data 0 \"VIP sword\" enchantments DAMAGE_ALL:5 DURABILITY:3\n",
				"1: ENCHANTED_BOOK x1 data 0 \"Book of sharpness\" stored DAMAGE_ALL:5\n", "2: GOLDEN_APPLE x8 data 1 \"Enchanted apples\"\n",
				"Balance: 50.0");
	}

	@Test
	public void aVipMenuOf43ItemsShowsTheFirst42AndEachVipMenuSellsItsClickedItem() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < 43; i++)
			items.append("v" + i + ": {ID: 1, Data: 0, Ammount: 1, Price: " + (i + 1) + ", Name: V" + i + "}\n");
		shop.file("vipmenu/vipmenu2.yml", items.toString());
		shop.start();
		String out = shop.run("op", "money 1000", "/shop", "click 4");
		// div(43,7)+1 = 7 rows is capped at 6, and item 41 sits at 41 + 2*6 = 53, after which the
		// loop stops at 42 items, so V42 is left out.
		has(out, "[menu] \"VIP tools\", 54 slots", "  53: STONE x1 data 0 \"V41\"");
		assertFalse(out, out.contains("V42"));
		has(shop.run("click 3", "/shop", "click 3", "click 2"), "You bought 1 x STONE for 2.", "You bought 1 x DIAMOND_SWORD for 500.");
	}

	@Test
	public void enchantmentsGivenAsNameAndLevelPairsAreAllApplied() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		shop.file("vipmenu/vipmenu1.yml", "sword: {ID: 276, Data: 0, Ammount: 1, Price: 5, Name: Sword, Enchantments: 'DAMAGE_ALL 5, DURABILITY 3'}\n")
				.file("tabs/blocks.yml", "blade: {ID: 276, Data: 0, BuyPrice: 5, SellPrice: 1, Enchantments: 'DAMAGE_ALL 2, DURABILITY 1'}\n");
		shop.start();
		// The space before a digit is skipped, so the space after the comma applies DAMAGE_ALL 5
		// and the last character applies DURABILITY 3, while the tab's 64-item line shows 5 * 64 =
		// 320.
		String out = shop.run("/shop", "click 3", "/shop", "click 0", "click 2");
		has(out, "1 for 5] enchantments DAMAGE_ALL:5 DURABILITY:3\n", "64 for 320] enchantments DAMAGE_ALL:2 DURABILITY:1\n");
		assertFalse(out, out.contains("cannot be added"));
	}

	@Test
	public void anEnchantmentThatTheItemCannotTakeAddsTheErrorLineAndTheMenuIsStillBuilt() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		shop.file("vipmenu/vipmenu1.yml", "pick: {ID: 278, Data: 0, Ammount: 1, Price: 5, Name: Pick, Enchantments: 'DAMAGE_ALL:5'}\n"
				+ "axe: {ID: 279, Data: 0, Ammount: 1, Price: 7, Name: Axe, Enchantments: 'DIG_SPEED:5'}\n");
		shop.start();
		// The colon is dropped and the last character applies DAMAGE_ALL 5, which the pickaxe
		// rejects, so it gets the Error line while the axe after it still takes DIG_SPEED 5.
		has(shop.run("/shop", "click 3"), "[console] This enchantment (DAMAGE_ALL 5) cannot be added to this (DIAMOND_PICKAXE) item!",
				"2: DIAMOND_PICKAXE x1 data 0 \"Pick\" lore [Click to buy | Left click, 1 for 5 | This item could not be built as configured.]\n",
				"3: DIAMOND_AXE x1 data 0 \"Axe\" lore [Click to buy | Left click, 1 for 7] enchantments DIG_SPEED:5\n");
	}

	@Test
	public void slot0LeadsFromATabToItsPickerAndFromAPickerOrVipMenuToTheMainMenu() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		shop.start();
		// Opens the first buy tab, and each click 0 below then climbs one menu: tab, picker, main
		// menu.
		shop.run("/shop", "click 0", "click 2");
		has(shop.run("click 0"), "[menu] \"Buy\"");
		has(shop.run("click 0"), "[menu] \"Shop\"");
		shop.run("click 1", "click 2");
		has(shop.run("click 0"), "[menu] \"Sell\"");
		shop.run("/shop", "click 3");
		has(shop.run("click 0"), "[menu] \"Shop\"");
	}
}
