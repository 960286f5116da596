// Stand-in for Bukkit's FileConfiguration (Bukkit is not served here).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration {
	public abstract String getString(String path);

	public abstract void load(File file) throws IOException, InvalidConfigurationException;

	public abstract void save(File file) throws IOException;
}
