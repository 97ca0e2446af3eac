// Bukkit stand-in: plug-in manager.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	List<JavaPlugin> plugins = new ArrayList<>();
	Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

	public List<JavaPlugin> getPlugins() { return plugins; }

	public void enablePlugin(JavaPlugin plugin) {
		plugins.add(plugin);
		plugin.onEnable();
	}

	public boolean isPluginEnabled(String name) {
		return plugins.stream().anyMatch(plugin -> plugin.getName().equals(name));
	}

	public void disablePlugin(JavaPlugin plugin) {
		plugins.remove(plugin);
		listeners.values().removeIf(owner -> owner == plugin);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.put(listener, plugin); }

	/**
	 * Runs the matching handlers on the timer thread and waits; Bukkit runs them on the calling
	 * thread, in priority order.
	 */
	public void callEvent(Object event) throws Exception {
		org.bukkit.scheduler.BukkitRunnable.timer.submit(() -> {
			for (Listener listener : listeners.keySet()) {
				for (Method method : listener.getClass().getMethods()) {
					if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
				}
			}
			return null;
		}).get();
	}
}
