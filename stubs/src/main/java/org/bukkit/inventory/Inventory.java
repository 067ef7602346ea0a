// Stand-in for the Bukkit API (see README.md): only the members that GuiShop and the stand-in server call.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
	/** The title. */
	String getName();

	int getSize();

	/** The live stack in the slot, so that changing it changes the inventory; null when empty. */
	ItemStack getItem(int index);

	/** Stores a copy of the stack. */
	void setItem(int index, ItemStack item);

	/**
	 * Tops up similar stacks, then fills empty slots, split by the max stack size; returns what
	 * did not fit, by argument index.
	 */
	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	/** Takes each amount from similar stacks in slot order; returns what was not found. */
	HashMap<Integer, ItemStack> removeItem(ItemStack... items);
}
