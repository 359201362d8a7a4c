// Stand-in for the Bukkit API: one tick loop on the main thread; due tasks run in the order they
// were scheduled.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<BukkitTask> tasks = new ArrayList<BukkitTask>();
	private long tick;

	public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
		BukkitTask t = new BukkitTask(task, tick + Math.max(1, delay), period);
		tasks.add(t);
		return t;
	}

	public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		return runTaskTimer(plugin, task, delay, 0);
	}

	/** Runs one tick: every task that is due, once. */
	public void tick() {
		tick++;
		for(BukkitTask t : new ArrayList<BukkitTask>(tasks)) {
			if(!t.cancelled && t.next <= tick) {
				if(t.period > 0) {
					t.next += t.period;
				} else {
					t.cancelled = true;
				}
				try {
					t.task.run();
				} catch(RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
		tasks.removeIf(t -> t.cancelled);
	}
}
