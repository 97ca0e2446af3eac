// Bukkit stand-in: a point and a view (yaw 0 looks along +z).
package org.bukkit;

public class Location {
	World world;
	public double x, y, z;
	public float yaw, pitch;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }

	public double distanceSquared(Location o) {
		if (o.world != world) throw new IllegalArgumentException("Locations in different worlds");
		return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z);
	}

	/**
	 * Bukkit prints a field-named form with yaw and pitch; tests match this shorter one.
	 */
	public String toString() { return world.getName() + " " + x + "," + y + "," + z; }
}
