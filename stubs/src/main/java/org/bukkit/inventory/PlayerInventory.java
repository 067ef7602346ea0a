// Stand-in for the Bukkit API (see README.md): only the members that GuiShop and the stand-in server call.
package org.bukkit.inventory;

/** 41 slots: 36 of storage, which addItem fills, then 4 of armour and the off hand. */
public interface PlayerInventory extends Inventory {
}
