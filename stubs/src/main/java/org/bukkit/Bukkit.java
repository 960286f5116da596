// Stand-in for Bukkit's static entry point (Bukkit is not served here): hands on to the running stand-in server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.online.values();
	}

	public static Player getPlayer(String name) {
		// Exact names only; Bukkit also matches prefixes.
		return server.online.get(name.toLowerCase());
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	public static ServicesManager getServicesManager() {
		return server.getServicesManager();
	}
}
