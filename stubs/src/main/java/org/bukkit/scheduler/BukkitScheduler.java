// Stand-in for Bukkit's scheduler (Bukkit is not served here): every task, "asynchronous" ones too, runs on a
// later tick on the tick's own thread, in the order queued, so that runs and tests are repeatable.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<long[]> times = new ArrayList<>();
	private final List<Runnable> tasks = new ArrayList<>();
	private long tick;

	public void runTaskAsynchronously(Plugin plugin, Runnable task) {
		schedule(task, 0, 0);
	}

	void schedule(Runnable task, long delay, long period) {
		times.add(new long[] { tick + delay, period });
		tasks.add(task);
	}

	public void tick() {
		tick++;
		for (int i = 0, n = tasks.size(); i < n; i++) {
			long[] time = times.get(i);
			if (time[0] > tick) {
				continue;
			}
			Runnable task = tasks.get(i);
			if (time[1] > 0) {
				time[0] += time[1];
			} else {
				times.remove(i);
				tasks.remove(i--);
				n--;
			}
			try {
				task.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
