// Stand-in for Bukkit's BukkitRunnable (Bukkit is not served here).
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskLater(Plugin plugin, long delay) {
		// Returns no task and allows rescheduling, unlike Bukkit.
		Bukkit.getScheduler().schedule(this, delay, 0);
	}

	public void runTaskTimer(Plugin plugin, long delay, long period) {
		Bukkit.getScheduler().schedule(this, delay, period);
	}
}
