// Bukkit stand-in: an entity.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.*;
import org.bukkit.metadata.FixedMetadataValue;

public class Entity {
	EntityType type;
	public Location location;
	Map<String, FixedMetadataValue> metadata = new HashMap<>();

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
	}

	public EntityType getType() { return type; }
	public World getWorld() { return location.getWorld(); }
	/**
	 * Unlike Bukkit's copy, this one drops yaw and pitch.
	 */
	public Location getLocation() { return new Location(location.getWorld(), location.x, location.y, location.z); }

	public void teleport(Entity target) { location = target.getLocation(); }

	public void setMetadata(String key, FixedMetadataValue value) { metadata.put(key, value); }
	public boolean hasMetadata(String key) { return metadata.containsKey(key); }
}
