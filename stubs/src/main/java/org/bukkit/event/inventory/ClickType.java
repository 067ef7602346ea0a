// Stand-in for the Bukkit API (see README.md): only the members that GuiShop and the stand-in server call.
package org.bukkit.event.inventory;

public enum ClickType {
	LEFT, RIGHT, SHIFT_LEFT;

	public boolean isRightClick() {
		return this == RIGHT;
	}

	public boolean isShiftClick() {
		return this == SHIFT_LEFT;
	}
}
