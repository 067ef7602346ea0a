package ru.misabex.GuiShop.Utils;

import org.bukkit.ChatColor;
import org.bukkit.event.Listener;

import ru.misabex.GuiShop.Main;

/**
 * Turns the & colour codes of the configured texts into colours. Null stays null, so that
 * ItemUtil can skip a lore line that the file leaves out.
 */
public class genString implements Listener{
	
	public genString(Main plugin) {
	}
	
	public static String genStrng(String s){
		return s == null ? null : ChatColor.translateAlternateColorCodes('&', s);
	}
	
	/**
	 * Menu titles and every comparison with one: servers take inventory titles of at most 32
	 * characters, so the coloured name is cut there.
	 */
	public static String genName(String s){
		String name = genStrng(s);
		return name != null && name.length() > 32 ? name.substring(0, 32) : name;
	}
	
	public static String genMessage(String s){
		return genStrng(s);
	}

}
