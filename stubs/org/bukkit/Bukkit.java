// Stand-in for the Bukkit server: enables TheWalls and plugin.yml's plug-in, runs console lines.
package org.bukkit;

import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class Bukkit {
	static PluginManager pluginManager;
	public static Map<String, Player> players;
	static CommandSender console = new CommandSender() {
		public void sendMessage(String message) { System.out.println(message.replaceAll("\u00a7.", "")); }
		public boolean hasPermission(String name) { return true; }
	};

	public static PluginManager getPluginManager() { return pluginManager; }
	public static CommandSender getConsoleSender() { return console; }
	public static Player getPlayer(String name) { return players.get(name); }

	public static JavaPlugin start(boolean withTheWalls) throws Exception {
		pluginManager = new PluginManager();
		players = new HashMap<>();
		if (withTheWalls) pluginManager.enablePlugin(new JavaPlugin(new PluginDescriptionFile("TheWalls")));
		PluginDescriptionFile description = new PluginDescriptionFile(Bukkit.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getConstructor().newInstance();
		plugin.init(description);
		pluginManager.enablePlugin(plugin);
		return plugin;
	}

	/**
	 * Bukkit's dispatchCommand returns whether it ran a command and also knows aliases; this one
	 * returns nothing, matches plugin.yml names only and ignores onCommand's result.
	 */
	public static void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" +");
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			if (plugin.getDescription().get("commands." + words[0]) != null) {
				plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command");
	}

	public static void main(String[] args) throws Exception {
		start(true);
		Scanner in = new Scanner(System.in);
		for (String line; in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop");) {
			if (!line.isEmpty()) dispatchCommand(console, line);
		}
	}
}
