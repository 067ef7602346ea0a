// Stand-in for the Bukkit API (see README.md): only the members that GuiShop and the stand-in server call.
// A few real enchantments (those that the default files use), with their maximum levels and the
// items they fit, told by the ending of the material's name.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Enchantment {
	private static final Map<String, Enchantment> BY_NAME = new HashMap<String, Enchantment>();

	public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL", 5, "_SWORD", "_AXE");
	public static final Enchantment DIG_SPEED = new Enchantment("DIG_SPEED", 5, "_PICKAXE", "_AXE", "_SPADE");
	public static final Enchantment DURABILITY = new Enchantment("DURABILITY", 3, "_SWORD", "_PICKAXE", "_AXE", "_SPADE");

	private final String name;
	private final int maxLevel;
	private final String[] fits;

	private Enchantment(String name, int maxLevel, String... fits) {
		this.name = name;
		this.maxLevel = maxLevel;
		this.fits = fits;
		BY_NAME.put(name, this);
	}

	/** Null for a name that is not an enchantment. */
	public static Enchantment getByName(String name) {
		return BY_NAME.get(name);
	}

	public String getName() {
		return name;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public boolean canEnchantItem(ItemStack item) {
		Material type = item.getType();
		for (String ending : fits)
			if (type != null && type.name().endsWith(ending))
				return true;
		return false;
	}
}
