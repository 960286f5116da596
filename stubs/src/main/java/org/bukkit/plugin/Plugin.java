// Stand-in for Bukkit's Plugin (Bukkit is not served here).
package org.bukkit.plugin;

public interface Plugin {
}
