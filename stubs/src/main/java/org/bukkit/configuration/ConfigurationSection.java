// Stand-in for the Bukkit API (see README.md): only the members that GuiShop and the stand-in server call.
package org.bukkit.configuration;

import java.util.Set;

/** Paths name nested keys joined with dots, such as "buyitem.Name". */
public interface ConfigurationSection {
	/** The top-level keys in file order; the plug-in asks for no deep listing. */
	Set<String> getKeys(boolean deep);

	Object get(String path);

	/** The value as text, or null when there is none. */
	String getString(String path);

	/** 0 unless the value is a number. */
	int getInt(String path);

	/** False unless the value is a boolean. */
	boolean getBoolean(String path);

	ConfigurationSection getConfigurationSection(String path);

	/** Sets a top-level key; a null value removes it. */
	void set(String path, Object value);
}
