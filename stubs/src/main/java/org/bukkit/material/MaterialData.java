// Stand-in for the Bukkit API (see README.md): only the members that GuiShop and the stand-in server call.
package org.bukkit.material;

import org.bukkit.Material;

/** A material and its data value; equal when both are. */
public class MaterialData {
	private final Material type;
	private final byte data;

	public MaterialData(Material type, byte data) {
		this.type = type;
		this.data = data;
	}

	public Material getItemType() {
		return type;
	}

	public byte getData() {
		return data;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof MaterialData && ((MaterialData) other).type == type && ((MaterialData) other).data == data;
	}

	@Override
	public int hashCode() {
		return 31 * (type == null ? 0 : type.hashCode()) + data;
	}
}
