// Stand-in for the Bukkit API (see README.md): only the members that GuiShop and the stand-in server call.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

import stub.server.Meta;

public class ItemStack {
	private final int type;
	private final short damage;
	private int amount;
	private ItemMeta meta;

	public ItemStack(int type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	public ItemStack(ItemStack stack) {
		this(stack.type, stack.amount, stack.damage);
		setItemMeta(stack.meta);
	}

	/** Null for an id that the stand-in's Material lacks. */
	public Material getType() {
		return Material.getMaterial(type);
	}

	public int getTypeId() {
		return type;
	}

	public MaterialData getData() {
		return new MaterialData(getType(), (byte) damage);
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getMaxStackSize() {
		return getType() == null ? 64 : getType().getMaxStackSize();
	}

	/** A copy; changes show only once it is passed to setItemMeta. */
	public ItemMeta getItemMeta() {
		return meta != null ? meta.clone() : Meta.of(getType());
	}

	/** Keeps a copy of the meta. */
	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
		return true;
	}

	/**
	 * @throws IllegalArgumentException for a null enchantment, a level outside 1 to its maximum or
	 *             an item that it does not fit
	 */
	public void addEnchantment(Enchantment ench, int level) {
		if (ench == null || level < 1 || level > ench.getMaxLevel() || !ench.canEnchantItem(this))
			throw new IllegalArgumentException("Enchantment " + (ench == null ? null : ench.getName()) + " " + level + " cannot be added to " + getType());
		ItemMeta changed = getItemMeta();
		changed.addEnchant(ench, level, true);
		setItemMeta(changed);
	}

	/** Same type, data and meta; the amounts may differ. */
	public boolean isSimilar(ItemStack stack) {
		return stack != null && stack.type == type && stack.damage == damage && getItemMeta().equals(stack.getItemMeta());
	}
}
