/*
 * Starts the plugin in a fresh folder and checks the default files written on first start,
 * shutdown without Vault, the main menu layout, reload with and without permission, the console
 * refusal, removal of repeated tab items and the choice of language file.
 */
package ru.misabex.GuiShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.misabex.GuiShop.Shop.has;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StartTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void firstStartWritesEveryDefaultFileAndEnables() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		String out = shop.start();
		// Eleven files, each of which must be non-empty after the first start.
		for (String file : new String[] { "config.yml", "lang/en_US.yml", "lang/ru_RU.yml", "main.yml", "tabs.yml", "tabs/blocks.yml",
				"tabs/ores.yml", "tabs/tools.yml", "vipmenu/vipmenu1.yml", "vipmenu/vipmenu2.yml", "vipmenu/vipmenu3.yml" })
			assertTrue(file, new File(shop.data, file).length() > 0);
		has(out, "Enabling GuiShop");
		assertFalse(out, out.contains("Disabling"));
	}

	@Test
	public void withoutVaultThePluginDisablesItselfAndShopDoesNotRun() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		// With --no-vault the plugin shuts itself down, and /shop then reaches a disabled plugin.
		has(shop.start("--no-vault"), "Disabled due to no Vault dependency found!", "Disabling GuiShop");
		String out = shop.run("/shop");
		has(out, "plugin is disabled");
		assertFalse(out, out.contains("[menu]"));
	}

	@Test
	public void shopOpensTheMainMenuAndLeavesAHiddenVipSlotEmpty() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		shop.start();
		String out = shop.run("/shop");
		has(out, "[menu] \"Shop\", 9 slots", "0: GOLD_INGOT x1 data 0 \"Buy\"", "1: IRON_INGOT x1 data 0 \"Sell\"", "3: NETHER_STAR",
				"4: DIAMOND_PICKAXE", "7: BOOK x1 data 0 \"How to buy\" lore [Open Buy and pick a tab.", "8: PAPER");
		// Slot 5 gets no line at all, so the hidden VIP entry leaves it empty.
		assertFalse(out, out.contains("  5: "));
	}

	@Test
	public void reloadTakesAnEditedMainYmlAndIsRefusedWithoutPermission() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		shop.start();
		shop.file("main.yml", shop.read("main.yml").replace("&6&lShop", "&6Market"));
		// The edit is on disk before either reload: the refused reload keeps the old title, and
		// after op the new one shows.
		has(shop.run("/shop reload", "/shop"), "[player] You do not have permission to do that.", "[menu] \"Shop\"");
		has(shop.run("op", "/shop reload", "/shop"), "[player] GuiShop files reloaded.", "[menu] \"Market\"");
	}

	@Test
	public void theConsoleIsToldThatTheMenuIsForPlayers() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		shop.start();
		// Without a slash the line runs as the console, which Cmds answers with the OnlyPlayers
		// text.
		has(shop.run("shop"), "[console] The shop menu is for players.");
	}

	@Test
	public void loadingDropsALaterRepeatedItemAndGivesAMissingTabAnEmptyFile() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		shop.file("tabs.yml", "t: {Name: T, ID: 1, EnableBuy: true, EnableSell: true}\nnew: {Name: N, ID: 1, EnableBuy: true, EnableSell: true}\n")
				.file("tabs/t.yml", "a: {ID: 1, Data: 0, Name: Rock, BuyPrice: 1}\nb: {ID: 3, Data: 0, BuyPrice: 1}\n"
						+ "c: {ID: 1, Data: 0, Name: ROCK, BuyPrice: 2}\nd: {ID: 3, Data: 0, BuyPrice: 2}\ne: {ID: 3, Data: 1, BuyPrice: 2}\n");
		// c counts as equal to a despite another name case and price, and d as equal to b despite
		// another price, while e stays because its Data is 1.
		has(shop.start(), "Item c equals item a, so it will be removed", "Item d equals item b, so it will be removed");
		// The file is written back without the later duplicates, keeping the first of each.
		assertEquals(Arrays.asList("a", "b", "e"),
				new ArrayList<String>(YamlConfiguration.loadConfiguration(new File(shop.data, "tabs/t.yml")).getKeys(false)));
		String out = shop.run("/shop", "click 0", "click 2");
		has(out, "2: STONE x1 data 0 \"Rock\"", "3: DIRT x1 data 0 lore", "4: DIRT x1 data 1 lore");
		assertFalse(out, out.contains("  5: "));
		assertEquals(0, new File(shop.data, "tabs/new.yml").length());
		// new.yml is empty, so the tab builds div(0,7)+1 = 1 row and div(-1,42)+1 = 1 page: 9
		// slots with only slot 0.
		has(shop.run("click 0", "click 3"), "[menu] \"N\", 9 slots\n  0: GOLD_INGOT x1 data 0 \"Buy\"\n[click]");
	}

	@Test
	public void langRuRuGivesRussianMessagesAndAMissingLangFallsBackToEnUs() throws Exception {
		Shop shop = new Shop(tmp.newFolder());
		shop.file("config.yml", "lang: ru_RU\n").start();
		has(shop.run("shop"), "[console] Меню магазина только для игроков.");
		shop = new Shop(tmp.newFolder());
		// A lang value with no matching file logs the fallback, and messages then come out in
		// English.
		has(shop.file("config.yml", "lang: de_DE\n").start(), "Can't find lang file de_DE.yml", "Using default lang file");
		has(shop.run("shop"), "[console] The shop menu is for players.");
	}
}
