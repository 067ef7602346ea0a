// Stand-in for the Bukkit API (see README.md): only the members that GuiShop and the stand-in server call.
package org.bukkit.inventory.meta;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/** The meta of an enchanted book, which stores enchantments instead of carrying them. */
public interface EnchantmentStorageMeta extends ItemMeta {
	Map<Enchantment, Integer> getStoredEnchants();

	boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);
}
