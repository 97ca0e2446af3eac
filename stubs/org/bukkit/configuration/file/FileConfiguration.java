// Bukkit stand-in: YAML configuration, with defaults that copyDefaults saves too.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class FileConfiguration {
	protected Map<String, Object> values = new LinkedHashMap<>();
	public FileConfiguration defaults;
	boolean copyDefaults;

	public void load(InputStream in) throws IOException {
		try (in) {
			Map<String, Object> map = new Yaml().load(in);
			if (map != null) values = map;
		}
	}

	public FileConfiguration options() { return this; }
	public void copyDefaults(boolean value) { copyDefaults = value; }

	public Object get(String path) {
		Object value = values;
		for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }
	public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }
	/**
	 * Bukkit converts each scalar element to a string and skips the others; this returns the
	 * loaded list unchanged.
	 */
	public List<String> getStringList(String path) { return get(path) instanceof List l ? l : List.of(); }

	public String saveToString() {
		if (copyDefaults && defaults != null) merge(values, defaults.values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(values);
	}

	static void merge(Map<String, Object> into, Map<String, Object> from) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object own = into.putIfAbsent(entry.getKey(), entry.getValue());
			if (own instanceof Map && entry.getValue() instanceof Map) merge((Map<String, Object>) own, (Map<String, Object>) entry.getValue());
		}
	}
}
