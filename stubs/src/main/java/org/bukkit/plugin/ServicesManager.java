// Stand-in for the Bukkit API (see README.md): only the members that GuiShop and the stand-in server call.
package org.bukkit.plugin;

public interface ServicesManager {
	<T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

	/** Null when no plug-in has registered a provider of the service. */
	<T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
