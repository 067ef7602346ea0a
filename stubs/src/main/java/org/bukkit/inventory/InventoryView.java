// Stand-in for the Bukkit API (see README.md): only the members that GuiShop and the stand-in server call.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** What a player sees: a menu on top of the player's own inventory. */
public abstract class InventoryView {
	public abstract Inventory getTopInventory();

	public abstract Inventory getBottomInventory();

	public abstract HumanEntity getPlayer();
}
