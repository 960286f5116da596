/*
 * Checks for an update by comparing the plug-in's version with the first line fetched for its
 * resource id; each call blocks on the network.
 */
package me.zalvetra.economy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;

public class SpigotUpdater {

	private JavaPlugin plugin;
	private int resourceId;

	public SpigotUpdater(JavaPlugin plugin, int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}

	// Asks SpigotMC (or the address in -Dspigot.updater.url) for the resource's latest version
	public boolean checkForUpdates() throws IOException {
		URL url = new URL(System.getProperty("spigot.updater.url", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
			// Any mismatch counts as an update, e.g. 1.2 against a reply of 1.1, and so does an
			// empty reply, where readLine gives null.
			return !plugin.getDescription().getVersion().equals(reader.readLine());
		}
	}
}
