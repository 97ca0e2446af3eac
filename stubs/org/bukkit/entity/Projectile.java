// Bukkit stand-in: a projectile.
package org.bukkit.entity;

public class Projectile extends Entity {
	Entity shooter;

	public Projectile(EntityType type, Entity shooter) {
		super(type, shooter.getLocation());
		this.shooter = shooter;
	}

	/**
	 * Bukkit returns a ProjectileSource here, not an Entity.
	 */
	public Entity getShooter() { return shooter; }
}
