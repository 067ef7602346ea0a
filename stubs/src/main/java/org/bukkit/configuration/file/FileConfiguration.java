// Stand-in for the Bukkit API (see README.md): only the members that GuiShop and the stand-in server call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
	private final FileConfigurationOptions options = new FileConfigurationOptions();
	private FileConfiguration defaults;

	public FileConfigurationOptions options() {
		return options;
	}

	/** Paths missing here are read from defaults. */
	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	@Override
	public Object get(String path) {
		Object value = super.get(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	@Override
	protected Map<String, Object> toMap() {
		Map<String, Object> values = super.toMap();
		if (options.copyDefaults && defaults != null)
			for (Map.Entry<String, Object> entry : defaults.toMap().entrySet())
				if (!values.containsKey(entry.getKey()))
					values.put(entry.getKey(), entry.getValue());
		return values;
	}

	/** Writes the file back as UTF-8, making its folders. */
	public abstract void save(File file) throws IOException;
}
