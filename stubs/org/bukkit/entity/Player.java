// Bukkit stand-in: a player, online once created.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class Player extends Entity implements OfflinePlayer, CommandSender {
	String name;
	public int level;
	public float exp;
	public double health = 20;
	public ItemStack itemInHand;
	public List<PotionEffect> effects = new ArrayList<>();
	public Set<String> permissions = new HashSet<>();

	public Player(String name, Location location) {
		super(EntityType.PLAYER, location);
		this.name = name;
		Bukkit.players.put(name, this);
	}

	public String getName() { return name; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public void setExp(float exp) { this.exp = exp; }
	public ItemStack getItemInHand() { return itemInHand; }
	public boolean addPotionEffect(PotionEffect effect) { return effects.add(effect); }
	/**
	 * Only subtracts, ignoring the source; Bukkit fires damage events and never lets health drop
	 * below zero.
	 */
	public void damage(double amount, Entity source) { health -= amount; }
	public boolean hasPermission(String permission) { return permissions.contains(permission); }
	public void sendMessage(String message) { System.out.println("[to " + name + "] " + message); }
	public void playSound(Location l, Sound sound, float volume, float pitch) { sendMessage("sound " + sound); }

	public <T extends Projectile> T launchProjectile(Class<T> type) {
		// Always makes an Arrow whatever type is asked for, unlike Bukkit.
		T projectile = type.cast(new Arrow(this));
		getWorld().entities.add(projectile);
		return projectile;
	}

	// No block here is solid, so the view from the eyes goes on to maxDistance.
	public List<Block> getLineOfSight(Set<Material> transparent, int maxDistance) {
		List<Block> blocks = new ArrayList<>();
		double yaw = Math.toRadians(location.yaw), pitch = Math.toRadians(location.pitch);
		for (double d = 0; d <= maxDistance; d += 0.1) {
			Location l = new Location(getWorld(), Math.floor(location.x - d * Math.sin(yaw) * Math.cos(pitch)),
					Math.floor(location.y + 1.62 - d * Math.sin(pitch)), Math.floor(location.z + d * Math.cos(yaw) * Math.cos(pitch)));
			if (blocks.isEmpty() || blocks.get(blocks.size() - 1).getLocation().distanceSquared(l) > 0) blocks.add(new Block(l));
		}
		return blocks;
	}
}
