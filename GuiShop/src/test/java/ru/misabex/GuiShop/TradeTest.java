/*
 * Buys and sells from tab menus through console commands, checking prices, stack counts, balances
 * and refusals, along with the paging of large tabs and named or enchanted items.
 */
package ru.misabex.GuiShop;

import static org.junit.Assert.assertFalse;
import static ru.misabex.GuiShop.Shop.has;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TradeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Tab items of stone with data 0 to count - 1, item i bought for i + 1. */
	private static String stones(int count) {
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < count; i++)
			items.append("i" + i + ": {ID: 1, Data: " + i + ", BuyPrice: " + (i + 1) + ", SellPrice: 1}\n");
		return items.toString();
	}

	@Test
	public void leftRightAndShiftClicksBuyOneSixteenAndSixtyFourAtTheBuyPrice() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		shop.start();
		// At 4 each, 1 + 16 + 64 = 81 stones cost 4 + 64 + 256 = 324, leaving 400 - 324 = 76, and
		// they stack as 64 and 17.
		String out = shop.run("money 400", "/shop", "click 0", "click 2", "click 2", "click 2 right", "click 2 shift", "inv", "money");
		has(out, "You bought 1 x STONE for 4.", "You bought 16 x STONE for 64.", "You bought 64 x STONE for 256.", "0: STONE x64 data 0\n",
				"1: STONE x17 data 0\n", "Balance: 76.0");
	}

	@Test
	public void buyingIsRefusedWithTooLittleMoneyOrNoRoom() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		shop.start();
		// 63 is one short of the 64 that sixteen cost, so nothing is bought and the inventory
		// stays empty.
		has(shop.run("money 63", "/shop", "click 0", "click 2", "click 2 right", "inv", "money"), "You do not have enough money.",
				"[inventory] \"Inventory\", 41 slots\n[server] Balance: 63.0");
		// 2304 = 36 * 64 fills 36 stacks, so even one stone for 4 is refused and the balance is
		// unchanged.
		has(shop.run("give 3 2304", "click 2", "money"), "Your inventory has no room for that.", "Balance: 63.0");
	}

	@Test
	public void sellingPaysForWhatIsHeldUpToTheAmountAsked() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		shop.start();
		// Right click asks for 16 of the 20 held, at 2 each for 32, leaving 4.
		has(shop.run("give 1 20", "/shop", "click 1", "click 2", "click 2 right", "inv", "money"), "You sold 16 x STONE for 32.", "0: STONE x4 data 0\n",
				"Balance: 32.0");
		// Shift asks for 64 but only the 4 held are sold, for 8, bringing the balance to 40.
		has(shop.run("click 2 shift", "inv", "money"), "You sold 4 x STONE for 8.", "[inventory] \"Inventory\", 41 slots\n[server] Balance: 40.0");
		has(shop.run("click 2", "money"), "You have none of these to sell.", "Balance: 40.0");
	}

	@Test
	public void aTabOf50ItemsShows42AndThenTheOther8() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		shop.file("tabs.yml", "big: {Name: Big, ID: 4, EnableBuy: true, EnableSell: true}\n").file("tabs/big.yml", stones(50));
		shop.start();
		String out = shop.run("money 100", "/shop", "click 0", "click 2");
		// 50 items make div(49,42)+1 = 2 pages, page 1 has 6 rows with items 0 to 41, and the page
		// buttons carry amounts 1 and 2.
		has(out, "[menu] \"Big\", 54 slots", "  2: STONE x1 data 0 ", "  53: STONE x1 data 41 ", "18: COBBLESTONE x1 data 0 \"Big\" lore [Previous page]",
				"27: COBBLESTONE x2 data 0 \"Big\" lore [Next page]");
		assertFalse(out, out.contains("data 42 "));
		out = shop.run("click 27");
		// Page 2 keeps div(50,7)+1 - 6 = 2 rows, raised to 4 so slot 27 exists, and item 42 starts
		// at slot 2 while item 49 lands at 7 + 2*2 = 11.
		has(out, "[menu] \"Big\", 36 slots", "  2: STONE x1 data 42 ", "  11: STONE x1 data 49 ", "18: COBBLESTONE x1 data 0", "27: COBBLESTONE x2 data 0");
		has(shop.run("click 2", "inv"), "You bought 1 x STONE for 43.", "0: STONE x1 data 42");
	}

	@Test
	public void aFullPageOf42ItemsOpensWithSixRowsInBuyAndSellTabs() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		shop.file("tabs.yml", "one: {Name: One, ID: 4, EnableBuy: true, EnableSell: true}\nbig: {Name: Big, ID: 4, EnableBuy: true, EnableSell: true}\n")
				.file("tabs/one.yml", stones(42)).file("tabs/big.yml", stones(84));
		shop.start();
		// Exactly 42 items is one page: 7 rows capped to 6, with no page button at slot 27.
		String out = shop.run("/shop", "click 0", "click 2");
		has(out, "[menu] \"One\", 54 slots", "  53: STONE x1 data 41 ");
		assertFalse(out, out.contains("  27: "));
		// 84 items give 2 pages, and the last keeps 13 - 6 = 7 rows, capped at 6, so item 83 lands
		// at slot 53.
		has(shop.run("click 0", "click 3", "click 27"), "[menu] \"Big\", 54 slots\n  0: GOLD_INGOT", "  53: STONE x1 data 83 lore [Click to buy");
		has(shop.run("/shop", "click 1", "click 3", "click 27"), "[menu] \"Big\", 54 slots\n  0: IRON_INGOT", "  53: STONE x1 data 83 lore [Click to sell");
	}

	@Test
	public void namedAndEnchantedTabItemsAreBoughtAsShownAndSoldBack() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		shop.file("tabs.yml", "wood: {Name: Wood, ID: 5, EnableBuy: true, EnableSell: true}\n")
				.file("tabs/wood.yml", "planks: {ID: 5, Data: 0, Name: '&aOak planks', BuyPrice: 3, SellPrice: 2}\n"
						+ "blade: {ID: 276, Data: 0, Name: '&bBlade', BuyPrice: 100, SellPrice: 40, Enchantments: 'DAMAGE_ALL:3'}\n"
						+ "tome: {ID: 403, Data: 0, Name: '&dTome', BuyPrice: 50, SellPrice: 10, Enchantments: 'DAMAGE_ALL:2'}\n");
		shop.start();
		has(shop.run("money 200", "/shop", "click 0", "click 2", "click 2", "click 3", "click 4", "inv"), "You bought 1 x WOOD for 3.",
				"0: WOOD x1 data 0 \"Oak planks\"\n", "1: DIAMOND_SWORD x1 data 0 \"Blade\" enchantments DAMAGE_ALL:3\n",
				"2: ENCHANTED_BOOK x1 data 0 \"Tome\" stored DAMAGE_ALL:2\n");
		String out = shop.run("/shop", "click 1", "click 2", "click 2", "click 3", "inv", "money");
		// 200 - 3 - 100 - 50 = 47, and selling the planks for 2 and the sword for 40 brings the
		// balance to 89.
		has(out, "You sold 1 x WOOD for 2.", "You sold 1 x DIAMOND_SWORD for 40.", "Balance: 89.0");
		assertFalse(out, out.contains("0: WOOD") || out.contains("1: DIAMOND_SWORD"));
	}
}
