// Stand-in for Bukkit's ServicePriority (Bukkit is not served here): later values win.
package org.bukkit.plugin;

public enum ServicePriority {
	Lowest, Low, Normal, High, Highest
}
