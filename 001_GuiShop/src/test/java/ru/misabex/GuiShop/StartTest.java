package ru.misabex.GuiShop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.misabex.GuiShop.Shop.has;

import java.io.File;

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
		for (String file : new String[] { "config.yml", "lang/en_US.yml", "lang/ru_RU.yml", "main.yml", "tabs.yml", "tabs/blocks.yml",
				"tabs/ores.yml", "tabs/tools.yml", "vipmenu/vipmenu1.yml", "vipmenu/vipmenu2.yml", "vipmenu/vipmenu3.yml" })
			assertTrue(file, new File(shop.data, file).length() > 0);
		has(out, "Enabling GuiShop");
		assertFalse(out, out.contains("Disabling"));
	}

	@Test
	public void withoutVaultThePluginDisablesItselfAndShopDoesNotRun() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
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
		assertFalse(out, out.contains("  5: "));
	}

	@Test
	public void reloadTakesAnEditedMainYmlAndIsRefusedWithoutPermission() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		shop.start();
		shop.file("main.yml", shop.read("main.yml").replace("&6&lShop", "&6Market"));
		has(shop.run("/shop reload", "/shop"), "[player] You do not have permission to do that.", "[menu] \"Shop\"");
		has(shop.run("op", "/shop reload", "/shop"), "[player] GuiShop files reloaded.", "[menu] \"Market\"");
	}

	@Test
	public void theConsoleIsToldThatTheMenuIsForPlayers() throws Exception {
		Shop shop = new Shop(tmp.getRoot());
		shop.start();
		has(shop.run("shop"), "[console] The shop menu is for players.");
	}
}
