// Stand-in for the Bukkit API (see README.md): only the members that GuiShop and the stand-in server call.
package org.bukkit.command;

public interface CommandExecutor {
	/** False sends the command's usage to the sender. */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
