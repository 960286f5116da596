// Stand-in for Bukkit's Player (Bukkit is not served here): an offline-mode player of the stand-in server.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player implements OfflinePlayer, CommandSender {
	private final String name;
	private final boolean playedBefore;
	public final List<String> messages = new ArrayList<>();

	public Player(String name, boolean playedBefore) {
		this.name = name;
		this.playedBefore = playedBefore;
	}

	@Override
	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public boolean isOnline() {
		return Bukkit.getPlayer(name) == this;
	}

	/**
	 * The permission name is ignored and only ops pass, whereas Bukkit also honours permissions
	 * given to a player.
	 */
	public boolean hasPermission(String permission) {
		return Bukkit.getServer().ops.contains(name.toLowerCase());
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
		messages.add(message);
	}
}
