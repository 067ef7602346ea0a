// Stand-in for the Bukkit API (see README.md): only the members that GuiShop and the stand-in server call.
// Real numeric ids and stack sizes, for the items that the default files use.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), DIRT(3), COBBLESTONE(4), WOOD(5), SAND(12), CHEST(54), IRON_PICKAXE(257, 1), COAL(263),
	DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266), DIAMOND_SWORD(276, 1), DIAMOND_PICKAXE(278, 1),
	DIAMOND_AXE(279, 1), GOLDEN_APPLE(322), PAPER(339), BOOK(340), EMERALD(388), NETHER_STAR(399), ENCHANTED_BOOK(403, 1);

	private final int id;
	private final int maxStack;

	Material(int id) {
		this(id, 64);
	}

	Material(int id, int maxStack) {
		this.id = id;
		this.maxStack = maxStack;
	}

	public int getMaxStackSize() {
		return maxStack;
	}

	/** Null for an id that this stand-in does not know. */
	public static Material getMaterial(int id) {
		for (Material material : values())
			if (material.id == id)
				return material;
		return null;
	}
}
