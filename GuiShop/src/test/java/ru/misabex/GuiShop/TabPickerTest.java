/*
 * Checks that the buy and sell pickers each list only their enabled tabs, in tabs.yml order, from
 * slot 2, and that clicking one opens that tab.
 */
package ru.misabex.GuiShop;

import static ru.misabex.GuiShop.Shop.has;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TabPickerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void eachPickerShowsItsEnabledTabsFromSlot2AndOpensTheOneClicked() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		shop.file("tabs.yml", "x: {Name: X, ID: 1, EnableBuy: false, EnableSell: false}\n"
				+ "a: {Name: A, ID: 1, EnableBuy: true, EnableSell: true}\n"
				+ "y: {Name: Y, ID: 1, EnableBuy: false, EnableSell: true}\n"
				+ "z: {Name: Z, ID: 1, EnableBuy: true, EnableSell: false}\n"
				+ "b: {Name: B, ID: 1, EnableBuy: true, EnableSell: true}\n");
		shop.start();
		// The main menu's slot, then the tabs that the picker shows, in tabs.yml's order.
		for (String[] picker : new String[][] { { "0", "A", "Z", "B" }, { "1", "A", "Y", "B" } }) {
			// Main menu slot 0 opens the buy picker and slot 1 the sell picker.
			String out = shop.run("/shop", "click " + picker[0]);
			for (int i = 1; i < picker.length; i++) {
				has(out, "  " + (i + 1) + ": STONE x1 data 0 \"" + picker[i] + "\"");
				// click 0 returns to the picker, so the next tab can be clicked.
				has(shop.run("click " + (i + 1), "click 0"), "[menu] \"" + picker[i] + "\"");
			}
		}
	}
}
