/*
 * Builds ItemStacks from a numeric item id, amount, data value, optional display name and up to
 * four lore lines. The shorter overloads fill in amount 1, data 0 and null lore lines, then
 * delegate to the full form.
 */
package ru.misabex.GuiShop.Utils;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtil {
	public static ItemStack create(int id, int amount, short data, String dname, String lore1, String lore2, String lore3, String lore4)
	{
		 ItemStack item = new ItemStack(id, amount, data);
		 ItemMeta meta = item.getItemMeta();
		
		 // A null or empty name leaves the item's default name in place.
		 if (dname != null && !dname.isEmpty()) meta.setDisplayName(dname);
		 
		 // Null lore lines are skipped and the rest keep their order, e.g. (null, "x", null, "y")
		 // gives lore [x, y]. If all four are null, the lore is set to an empty list.
		 ArrayList<String> lore = new ArrayList<String>();
		 if (lore1 != null) lore.add(lore1);
		 if (lore2 != null) lore.add(lore2);
		 if (lore3 != null) lore.add(lore3);
		 if (lore4 != null) lore.add(lore4);
		 meta.setLore(lore);
		 
		 
		 
		 // Needed because edits to the meta take effect only once it is set back on the stack.
		 item.setItemMeta(meta);
		 return item;
	}
	public static ItemStack create(int id, int amount, short data, String dname)
	{
		return create(id,amount,data,dname,null,null,null,null);
	}
	public static ItemStack create(int id, String dname)
	{
		return create(id,1,(short)0,dname);
	}
	public static ItemStack create(int id, short data, String dname)
	{
		return create(id,1,data,dname);
	}
	public static ItemStack create(int id, String dname, String lore1, String lore2, String lore3, String lore4)
	{
		return create(id,1,(short)0,dname,lore1,lore2,lore3,lore4);
	}
}
