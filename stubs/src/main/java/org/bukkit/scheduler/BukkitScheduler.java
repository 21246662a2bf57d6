package org.bukkit.scheduler;

import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in of Bukkit's scheduler: async repeating tasks on a timer, a tick being 50 ms.
 */
public class BukkitScheduler {
	private Timer timer = new Timer(true);
	private int lastTaskId = 0;

	public int scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				task.run();
			}
		}, delay * 50, period * 50);
		return ++lastTaskId;
	}

	public void cancelTasks() {
		timer.cancel();
		timer = new Timer(true);
	}
}
