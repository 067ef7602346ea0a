// Stand-in (see README.md): the item meta of the stand-in server. An enchanted book's meta is the
// EnchantmentStorageMeta kind. Empty lore counts as no lore when metas are compared.
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class Meta implements ItemMeta {
	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();

	public static ItemMeta of(Material type) {
		// Material.AIR also gets a meta here, whereas Bukkit's item factory gives null for air.
		return type == Material.ENCHANTED_BOOK ? new Book() : new Meta();
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name;
	}

	@Override
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<String>(lore);
	}

	@Override
	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	@Override
	public Map<Enchantment, Integer> getEnchants() {
		return new LinkedHashMap<Enchantment, Integer>(enchants);
	}

	@Override
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		return put(enchants, ench, level, ignoreLevelRestriction);
	}

	/** False when the level is outside 1 to the maximum and restrictions hold, or nothing changed. */
	static boolean put(Map<Enchantment, Integer> map, Enchantment ench, int level, boolean ignoreLevelRestriction) {
		if (ench == null)
			throw new IllegalArgumentException("Enchantment cannot be null");
		if (!ignoreLevelRestriction && (level < 1 || level > ench.getMaxLevel()))
			return false;
		return !Integer.valueOf(level).equals(map.put(ench, level));
	}

	@Override
	public Meta clone() {
		try {
			Meta copy = (Meta) super.clone();
			copy.setLore(lore);
			copy.enchants = getEnchants();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object other) {
		if (other == null || other.getClass() != getClass())
			return false;
		Meta meta = (Meta) other;
		return Objects.equals(displayName, meta.displayName) && Objects.equals(shownLore(), meta.shownLore()) && enchants.equals(meta.enchants);
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayName, shownLore(), enchants);
	}

	private List<String> shownLore() {
		return lore == null || lore.isEmpty() ? null : lore;
	}

	static class Book extends Meta implements EnchantmentStorageMeta {
		private Map<Enchantment, Integer> stored = new LinkedHashMap<Enchantment, Integer>();

		@Override
		public Map<Enchantment, Integer> getStoredEnchants() {
			return new LinkedHashMap<Enchantment, Integer>(stored);
		}

		@Override
		public boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
			return put(stored, ench, level, ignoreLevelRestriction);
		}

		@Override
		public Book clone() {
			Book copy = (Book) super.clone();
			copy.stored = getStoredEnchants();
			return copy;
		}

		@Override
		public boolean equals(Object other) {
			return super.equals(other) && stored.equals(((Book) other).stored);
		}

		@Override
		public int hashCode() {
			return 31 * super.hashCode() + stored.hashCode();
		}
	}
}
