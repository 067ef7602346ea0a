package ru.misabex.GuiShop.Utils;

import java.io.File;
import java.io.IOException;

import ru.misabex.GuiShop.Main;

public class createYml {
	
	/**
	 * Writes the jar's default file of that path, ".yml" added where it is left off, into the
	 * data folder. A path that the jar lacks, such as a tab added to tabs.yml, gets an empty file.
	 */
	public static void loadYaml(Main plugin, String name){
		name = name.replace(File.separatorChar, '/');
		if(!name.endsWith(".yml"))
			name += ".yml";
		if(plugin.getResource(name) != null){
			plugin.saveResource(name, false);
			return;
		}
		File f = new File(plugin.getDataFolder(), name);
		f.getParentFile().mkdirs();
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
