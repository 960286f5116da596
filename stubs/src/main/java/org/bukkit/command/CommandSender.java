// Stand-in for Bukkit's CommandSender (Bukkit is not served here).
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
