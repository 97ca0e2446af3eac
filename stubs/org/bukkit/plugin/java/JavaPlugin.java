// Bukkit stand-in: plug-in base class.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
	PluginDescriptionFile description;
	FileConfiguration config;

	public JavaPlugin() {}
	public JavaPlugin(PluginDescriptionFile description) { init(description); }
	public void init(PluginDescriptionFile description) { this.description = description; }
	public void onEnable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
	public PluginDescriptionFile getDescription() { return description; }
	public String getName() { return description.getName(); }
	File configFile() { return new File("plugins/" + getName(), "config.yml"); }

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	public void reloadConfig() {
		config = new FileConfiguration();
		config.defaults = new FileConfiguration();
		try {
			config.defaults.load(getClass().getResourceAsStream("/config.yml"));
			if (configFile().exists()) config.load(new FileInputStream(configFile()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Bukkit logs a failed save and loads the config first if needed; this throws
	 * UncheckedIOException and needs getConfig to have been called before.
	 */
	public void saveConfig() {
		try {
			configFile().getParentFile().mkdirs();
			Files.writeString(configFile().toPath(), config.saveToString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
