// Stand-in for Bukkit's scheduler (Bukkit is not served here): every task, "asynchronous" ones too, runs on a
// later tick on the tick's own thread, in the order queued, so that runs and tests are repeatable.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private static class Task {
		final Runnable runnable;
		final long period;
		long due;

		Task(Runnable runnable, long due, long period) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	public void runTaskAsynchronously(Plugin plugin, Runnable task) {
		schedule(task, 0, 0);
	}

	void schedule(Runnable task, long delay, long period) {
		tasks.add(new Task(task, tick + delay, period));
	}

	public void tick() {
		tick++;
		for (Task task : new ArrayList<>(tasks)) {
			if (task.due > tick) {
				continue;
			}
			if (task.period > 0) {
				task.due += task.period;
			} else {
				tasks.remove(task);
			}
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
