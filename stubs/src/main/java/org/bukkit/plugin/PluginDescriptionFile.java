// Stand-in for Bukkit's PluginDescriptionFile (Bukkit is not served here): what a plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<?, ?> yml;

	public PluginDescriptionFile(InputStream in) {
		yml = new Yaml().load(in);
	}

	public String getName() {
		// A missing key yields the text "null"; Bukkit rejects such a file instead.
		return String.valueOf(yml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public String getMain() {
		return String.valueOf(yml.get("main"));
	}

	public Set<?> getCommands() {
		Object commands = yml.get("commands");
		return commands == null ? Collections.emptySet() : ((Map<?, ?>) commands).keySet();
	}
}
