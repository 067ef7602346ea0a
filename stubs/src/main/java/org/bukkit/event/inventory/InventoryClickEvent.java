// Stand-in for the Bukkit API (see README.md): only the members that GuiShop and the stand-in server call.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
	private final InventoryView view;
	private final Inventory clicked;
	private final int slot;
	private final ClickType click;
	private final ItemStack current;
	private boolean cancelled;

	/** A click on a slot of clicked, which is the view's top or bottom inventory. */
	public InventoryClickEvent(InventoryView view, Inventory clicked, int slot, ClickType click) {
		this.view = view;
		this.clicked = clicked;
		this.slot = slot;
		this.click = click;
		this.current = clicked.getItem(slot);
	}

	public HumanEntity getWhoClicked() {
		return view.getPlayer();
	}

	/** The top inventory: the open menu. */
	public Inventory getInventory() {
		return view.getTopInventory();
	}

	public Inventory getClickedInventory() {
		return clicked;
	}

	public int getSlot() {
		return slot;
	}

	public ClickType getClick() {
		return click;
	}

	/** The stack in the clicked slot, null for an empty one. */
	public ItemStack getCurrentItem() {
		return current;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
