// Bukkit stand-in: runnable, 20 ticks a second.
package org.bukkit.scheduler;

import java.util.concurrent.*;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable, BukkitTask {
	public static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r);
		thread.setDaemon(true);
		return thread;
	});
	Future<?> future;

	/**
	 * A tick is 50 ms on one daemon thread, not on the server's main thread.
	 */
	public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
		future = timer.scheduleAtFixedRate(this, delay * 50, period * 50, TimeUnit.MILLISECONDS);
		return this;
	}

	public void cancel() { future.cancel(false); }
	public boolean isCancelled() { return future.isCancelled(); }
}
