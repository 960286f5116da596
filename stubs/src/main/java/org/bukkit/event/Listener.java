// Stand-in for Bukkit's Listener (Bukkit is not served here).
package org.bukkit.event;

public interface Listener {
}
