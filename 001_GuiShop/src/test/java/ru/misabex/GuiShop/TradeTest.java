package ru.misabex.GuiShop;

import static org.junit.Assert.assertFalse;
import static ru.misabex.GuiShop.Shop.has;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TradeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aNamedTabItemIsBoughtWithItsColouredNameAndSoldBack() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		shop.file("tabs.yml", "wood: {Name: Wood, ID: 5, EnableBuy: true, EnableSell: true}\n")
				.file("tabs/wood.yml", "planks: {ID: 5, Data: 0, Name: '&aOak planks', BuyPrice: 3, SellPrice: 2}\n");
		shop.start();
		has(shop.run("money 10", "/shop", "click 0", "click 2", "click 2", "inv"), "You bought 1 x WOOD for 3.", "0: WOOD x1 data 0 \"Oak planks\"");
		String out = shop.run("/shop", "click 1", "click 2", "click 2", "inv", "money");
		has(out, "You sold 1 x WOOD for 2.", "Balance: 9.0");
		assertFalse(out, out.contains("0: WOOD"));
	}
}
