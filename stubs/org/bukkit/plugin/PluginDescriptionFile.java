// Bukkit stand-in: plugin.yml reader.
package org.bukkit.plugin;

import java.io.*;

import org.bukkit.configuration.file.FileConfiguration;

public class PluginDescriptionFile extends FileConfiguration {
	/**
	 * Unlike Bukkit, a missing name, main or version is accepted here.
	 */
	public PluginDescriptionFile(InputStream in) throws IOException { load(in); }
	public PluginDescriptionFile(String name) { values.put("name", name); }

	public String getName() { return (String) get("name"); }
	public String getVersion() { return (String) get("version"); }
	public String getMain() { return (String) get("main"); }
}
