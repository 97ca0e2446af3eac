// Bukkit stand-in: an arrow.
package org.bukkit.entity;

public class Arrow extends Projectile {
	public Arrow(Entity shooter) { super(EntityType.ARROW, shooter); }
}
