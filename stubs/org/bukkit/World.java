// Bukkit stand-in: a world: no blocks; effects are printed.
package org.bukkit;

import java.util.*;

import org.bukkit.entity.Entity;

public class World {
	String name;
	public List<Entity> entities = new ArrayList<>();

	public World(String name) { this.name = name; }
	public String getName() { return name; }

	/**
	 * Only prints, where a Bukkit world would create the explosion.
	 */
	public void createExplosion(Location l, float power, boolean setFire) {
		System.out.println("Explosion of power " + power + " at " + l);
	}

	public void strikeLightningEffect(Location l) { System.out.println("Lightning effect at " + l); }
}
