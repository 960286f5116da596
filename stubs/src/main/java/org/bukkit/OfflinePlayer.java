// Stand-in for Bukkit's OfflinePlayer (Bukkit is not served here).
package org.bukkit;

public interface OfflinePlayer {
	String getName();
}
