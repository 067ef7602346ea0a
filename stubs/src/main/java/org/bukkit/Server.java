// Stand-in for the Bukkit API (see README.md): only the members that GuiShop and the stand-in server call.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {
	PluginManager getPluginManager();

	ServicesManager getServicesManager();

	ConsoleCommandSender getConsoleSender();

	PluginCommand getPluginCommand(String name);

	/** Sizes are 9 to 54 in steps of 9, and a title is at most 32 characters long. */
	Inventory createInventory(InventoryHolder owner, int size, String title);
}
