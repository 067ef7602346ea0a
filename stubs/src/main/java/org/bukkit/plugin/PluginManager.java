// Stand-in for the Bukkit API (see README.md): only the members that GuiShop and the stand-in server call.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
	/** Registers each public method of the listener that carries @EventHandler. */
	void registerEvents(Listener listener, Plugin plugin);

	Plugin getPlugin(String name);

	/** Disables the plug-in and unregisters its listeners and services. */
	void disablePlugin(Plugin plugin);
}
