// Bukkit stand-in: event of an entity damaged by another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class EntityDamageByEntityEvent {
	Entity damager, entity;
	double damage;
	/**
	 * Set directly, as Bukkit's setCancelled is missing here.
	 */
	public boolean cancelled;

	public EntityDamageByEntityEvent(Entity damager, Entity entity, double damage) {
		this.damager = damager;
		this.entity = entity;
		this.damage = damage;
	}

	public Entity getDamager() { return damager; }
	public Entity getEntity() { return entity; }
	public EntityType getEntityType() { return entity.getType(); }
	public double getDamage() { return damage; }
	public void setDamage(double damage) { this.damage = damage; }
	public boolean isCancelled() { return cancelled; }
}
