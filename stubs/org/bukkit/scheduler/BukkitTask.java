// Bukkit stand-in: a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
	void cancel();
	boolean isCancelled();
}
