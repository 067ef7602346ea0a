// Stand-in (see README.md): an inventory of the stand-in server, a chest menu or the player's own.
package stub.server;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class SimpleInventory implements Inventory {
	private final String name;
	private final ItemStack[] slots;
	private final int storage;

	/** addItem fills only the first storage slots. */
	public SimpleInventory(String name, int size, int storage) {
		this.name = name;
		this.slots = new ItemStack[size];
		this.storage = storage;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getSize() {
		return slots.length;
	}

	@Override
	public ItemStack getItem(int index) {
		return slots[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		slots[index] = item == null || item.getType() == Material.AIR ? null : new ItemStack(item);
	}

	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			// A null item throws NullPointerException here, where Bukkit's addItem rejects null
			// items with IllegalArgumentException.
			int rest = items[i].getAmount();
			int max = items[i].getMaxStackSize();
			for (int slot = 0; slot < storage && rest > 0; slot++)
				if (slots[slot] != null && slots[slot].isSimilar(items[i]) && slots[slot].getAmount() < max) {
					int added = Math.min(rest, max - slots[slot].getAmount());
					slots[slot].setAmount(slots[slot].getAmount() + added);
					rest -= added;
				}
			for (int slot = 0; slot < storage && rest > 0; slot++)
				if (slots[slot] == null) {
					slots[slot] = new ItemStack(items[i]);
					slots[slot].setAmount(Math.min(rest, max));
					rest -= slots[slot].getAmount();
				}
			if (rest > 0)
				left.put(i, withAmount(items[i], rest));
		}
		return left;
	}

	@Override
	public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			ItemStack wanted = withAmount(items[i], items[i].getAmount());
			int rest = wanted.getAmount();
			for (int slot = 0; slot < slots.length && rest > 0; slot++)
				if (slots[slot] != null && slots[slot].isSimilar(wanted)) {
					int taken = Math.min(rest, slots[slot].getAmount());
					rest -= taken;
					if (taken == slots[slot].getAmount())
						slots[slot] = null;
					else
						slots[slot].setAmount(slots[slot].getAmount() - taken);
				}
			if (rest > 0)
				left.put(i, withAmount(items[i], rest));
		}
		return left;
	}

	private static ItemStack withAmount(ItemStack item, int amount) {
		ItemStack copy = new ItemStack(item);
		copy.setAmount(amount);
		return copy;
	}
}
