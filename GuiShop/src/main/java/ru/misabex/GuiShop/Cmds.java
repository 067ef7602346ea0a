/*
 * Handles the shop command: a first argument equal to reload in any case needs shop.reload and
 * reloads the configs, and any other call opens the main menu for a player or tells any other
 * sender that the menu is for players.
 */
package ru.misabex.GuiShop;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.misabex.GuiShop.Utils.genString;

/**
 * The shop command: /shop opens the main menu, /shop reload (shop.reload) reads every file again.
 */
public class Cmds implements CommandExecutor {
	
	private Main plugin;
	
	public Cmds(Main plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
			if (!sender.hasPermission("shop.reload")) {
				sender.sendMessage(genString.genMessage(plugin.lang.getString("NoPermission")));
				return true;
			}
			plugin.reloadConfig();
			plugin.loadConfig();
			sender.sendMessage(genString.genMessage(plugin.lang.getString("Reloaded")));
			return true;
		}
		// Reload is handled before this check, so the console can reload as well.
		if (!(sender instanceof Player)) {
			sender.sendMessage(genString.genMessage(plugin.lang.getString("OnlyPlayers")));
			return true;
		}
		GUI.openGUIMain((Player) sender);
		return true;
	}

}
