/*
 * Adds charged class abilities to TheWalls' Mega Walls arenas. Players in a started Mega Walls
 * arena are tracked by name, and hitting enemy players fills their experience level, capped at
 * 100; reaching 100 marks them charged. A shared repeating task blinks the experience bar of
 * charged players. A charged player who right-clicks with a sword or left-clicks with a bow fires
 * the ability mapped from their selected kit, and that clears the charge. The players and charged
 * lists are shared by every handler and shrink as players leave, die for the last time or arenas
 * stop.
 */
package me.midelix.thewallsaddon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.midelix.thewalls.PlayerData;
import me.midelix.thewalls.TheWallsAPI;
import me.midelix.thewalls.events.TWArenaStartEvent;
import me.midelix.thewalls.events.TWArenaStopEvent;
import me.midelix.thewalls.events.TWPlayerFinalDeathEvent;
import me.midelix.thewalls.events.TWPlayerLeaveArenaEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class Addon extends JavaPlugin implements Listener{
	
	/**
	 * Used only for console messages.
	 */
	String prefix = ChatColor.GRAY + "[" + ChatColor.GOLD + "TheWalls - Addon" + ChatColor.GRAY + "] ";

	/**
	 * Names of players in running Mega Walls arenas; only these can fill a bar or be hit to fill
	 * one.
	 */
	List<String> players = new ArrayList<String>();
	/**
	 * Names of players whose level reached 100; their further damage adds nothing, and their
	 * clicks can trigger an ability.
	 */
	List<String> charged = new ArrayList<String>();
	
	/**
	 * Null while no timer runs; handlers check it before starting or cancelling, so the blink
	 * timer is started only while this is null.
	 */
	BukkitTask expBarTask;
	
	double barFillDamageModifier;
	HashMap<String, String> kits = new HashMap<String, String>();
	
	int zombie_range_squared;
	PotionEffect zombie_effect;
	
	double skeleton_damage_modifier;
	
	int enderman_range;
	int enderman_range_squared;
	PotionEffect enderman_effect;
	
	int herobrine_range_squared;
	double herobrine_damage;
	
	/**
	 * Resolved at load because the enum constant names differ between server versions.
	 */
	Sound CLICK, NOTE_PLING, ENDERDRAGON_GROWL, ITEM_PICKUP, ENDERMAN_TELEPORT;
	
	public void onEnable() {
		// Returning here skips listener registration, so the addon stays inert without TheWalls.
		if (!Bukkit.getPluginManager().isPluginEnabled("TheWalls")) {
			Bukkit.getConsoleSender().sendMessage(prefix + ChatColor.RED + "TheWalls is not installed on this server! Addon is disabling it self");
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}
		loadConfig();
		loadSounds();
		Bukkit.getPluginManager().registerEvents(this, this);
		Bukkit.getConsoleSender().sendMessage(prefix + ChatColor.GREEN + "Addon version " + getDescription().getVersion() + " is enabled!");
	}
	
	/**
	 * Tries three naming schemes in turn; if the third also fails, valueOf throws out of onEnable.
	 */
	private void loadSounds() {
		try {
			CLICK = Sound.valueOf("CLICK");
			NOTE_PLING = Sound.valueOf("NOTE_PLING");
			ENDERDRAGON_GROWL = Sound.valueOf("ENDERDRAGON_GROWL");
			ITEM_PICKUP = Sound.valueOf("ITEM_PICKUP");
			ENDERMAN_TELEPORT = Sound.valueOf("ENDERMAN_TELEPORT");
		} catch (IllegalArgumentException e) {
			try {
				CLICK = Sound.valueOf("UI_BUTTON_CLICK");
				NOTE_PLING = Sound.valueOf("BLOCK_NOTE_PLING");
				ENDERDRAGON_GROWL = Sound.valueOf("ENTITY_ENDERDRAGON_GROWL");
				ITEM_PICKUP = Sound.valueOf("ENTITY_ITEM_PICKUP");
				ENDERMAN_TELEPORT = Sound.valueOf("ENTITY_ENDERMEN_TELEPORT");
			} catch (IllegalArgumentException e2) {
				CLICK = Sound.valueOf("UI_BUTTON_CLICK");
				NOTE_PLING = Sound.valueOf("BLOCK_NOTE_BLOCK_PLING");
				ENDERDRAGON_GROWL = Sound.valueOf("ENTITY_ENDER_DRAGON_GROWL");
				ITEM_PICKUP = Sound.valueOf("ENTITY_ITEM_PICKUP");
				ENDERMAN_TELEPORT = Sound.valueOf("ENTITY_ENDERMAN_TELEPORT");
			}
		}
	}

	public void loadConfig() {
		// Reloading first lets the reload command pick up file edits; copyDefaults plus saveConfig
		// writes missing keys from the bundled defaults back to disk.
		reloadConfig();
		FileConfiguration config = getConfig();
		
		config.options().copyDefaults(true);
		saveConfig();
		
		barFillDamageModifier = config.getDouble("Bar-Fill-Damage-Modifier");
		
		kits.clear();
		for (String kitString : config.getStringList("Kits")) {
			// Entries have the form "kit : ability", both lowercased; an entry without " : "
			// throws ArrayIndexOutOfBoundsException at index 1 and stops loading.
			String kitName = kitString.split(" : ")[0].toLowerCase();
			String kitAbility = kitString.split(" : ")[1].toLowerCase();
			kits.put(kitName, kitAbility);
		}
		
		// Ranges are squared to compare against distanceSquared without a square root, e.g. Range
		// 5 gives 25.
		zombie_range_squared = config.getInt("Abilities.Zombie.Range") * config.getInt("Abilities.Zombie.Range"); //we need to square it
		// Seconds are converted to ticks, and the level is lowered by one because amplifier 0 is
		// level I; duration 5, level 2 gives 100 ticks, amplifier 1.
		zombie_effect = new PotionEffect(PotionEffectType.REGENERATION, config.getInt("Abilities.Zombie.Regen-Duration")*20, config.getInt("Abilities.Zombie.Regen-Level")-1);
		
		skeleton_damage_modifier = config.getDouble("Abilities.Skeleton.Arrow-Damage-Modifier");
		
		// The plain range is kept because getLineOfSight takes a block count.
		enderman_range = config.getInt("Abilities.Enderman.Range");
		enderman_range_squared = enderman_range * enderman_range; //we need to square it
		enderman_effect = new PotionEffect(PotionEffectType.SPEED, config.getInt("Abilities.Enderman.Speed-Duration")*20, config.getInt("Abilities.Enderman.Speed-Level")-1);
		
		herobrine_range_squared = config.getInt("Abilities.Herobrine.Range") * config.getInt("Abilities.Herobrine.Range"); //we need to square it
		// The configured value is doubled before being passed to damage(), e.g. 3 becomes 6 health
		// points.
		herobrine_damage = config.getDouble("Abilities.Herobrine.Damage")*2;
	}

	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
		// Other labels also return true, so Bukkit prints no usage text.
		if (commandLabel.equalsIgnoreCase("twaddonreload")) {
			if (sender.hasPermission("twaddon.reload")) {
				loadConfig();
				sender.sendMessage(ChatColor.GREEN + "Reloaded!");
			} else sender.sendMessage(ChatColor.RED + "No permission!");
			return true;
		}
		return true;
	}
	
	@EventHandler
	public void onArenaStartEvent(TWArenaStartEvent e) {
		// Only Mega Walls arenas are tracked, so bars never fill elsewhere.
		if (!TheWallsAPI.isMegaWalls(e.getName())) return;
		for (Player player : e.getPlayers()) {
			players.add(player.getName());
		}
	}
	
	@EventHandler
	public void onArenaStopEvent(TWArenaStopEvent e) {
		if (!TheWallsAPI.isMegaWalls(e.getName())) return;
		for (Player player : e.getPlayers()) {
			players.remove(player.getName());
			charged.remove(player.getName());
		}
		// One timer serves every arena, so it is cancelled only when no tracked player remains.
		if (players.isEmpty() && expBarTask != null) {
			expBarTask.cancel();
			expBarTask = null;
		}
	}
	@EventHandler
	public void onPlayerLeaveArenaEvent(TWPlayerLeaveArenaEvent e) {
		players.remove(e.getPlayer().getName());
		charged.remove(e.getPlayer().getName());
		if (players.isEmpty() && expBarTask != null) {
			expBarTask.cancel();
			expBarTask = null;
		}
	}
	@EventHandler
	public void onPlayerFinalDeathEvent(TWPlayerFinalDeathEvent e) {
		players.remove(e.getPlayer().getName());
		charged.remove(e.getPlayer().getName());
		if (players.isEmpty() && expBarTask != null) {
			expBarTask.cancel();
			expBarTask = null;
		}
	}
	
	@EventHandler
	public void onEntityDamageByEntity(EntityDamageByEntityEvent e) {
		if (e.isCancelled()) return;
		
		// Only player victims count toward charging.
		if (e.getEntityType().equals(EntityType.PLAYER)) {
			Player damaged = (Player) e.getEntity();
			if (players.contains(damaged.getName()) && TheWallsAPI.isPlaying(damaged)) {
				Player damager = null;
				if (e.getDamager().getType().equals(EntityType.PLAYER)) {
					damager = (Player) e.getDamager();
				} else if (e.getDamager() instanceof Projectile) {
					Projectile pr = (Projectile) e.getDamager();
					if (pr.getShooter() instanceof Player) {
						damager = (Player) pr.getShooter();
					}
					// The skeleton arrow scales the damage and adds a power-0 explosion as an
					// effect; returning skips bar filling, so the ability shot cannot recharge the
					// shooter.
					if (pr.hasMetadata("TWSkeletonArrow")) { //Ability - Skeleton Class
						e.setDamage(e.getDamage()*skeleton_damage_modifier);
						damaged.getWorld().createExplosion(damaged.getLocation(), 0, false);
						return;
					}
				}
				if (damager != null) {
					if (charged.contains(damager.getName())) return;
					if (players.contains(damager.getName()) && TheWallsAPI.isPlaying(damager)) {
						// Hits on teammates add nothing.
						if (!TheWallsAPI.getTeam(damaged).equals(TheWallsAPI.getTeam(damager))) {
							// The level grows by damage times the modifier, truncated, e.g. level
							// 40, damage 6 and modifier 2.5 give 55; the exp bar is set to
							// level/100 so it mirrors the level.
							int level = (int) (damager.getLevel()+(e.getDamage()*barFillDamageModifier));
							if (level > 100) level = 100;
							damager.setLevel(level);
							damager.setExp(level/100F);
							if (level == 100) {
								charged.add(damager.getName());
								// The timer starts lazily with the first charge.
								if (expBarTask == null) {
									startExpBarTask();
								}
							}
						}
					}
				}
			}
		}
	}
	
	public void startExpBarTask() {
		expBarTask = new BukkitRunnable() {
			boolean full = true; //true while the bar is full, so the next run empties it

			@Override
			public void run() {
				// Runs every 20 ticks after a 20-tick delay; with no charged players it returns
				// without flipping the phase.
				if (charged.isEmpty()) return;
				if (full) {
					for (Player p : getChargedPlayers()) {
						p.setExp(0);
					}
				} else {
					for (Player p : getChargedPlayers()) {
						p.setExp(1);
					}
				}
				full = !full;
			}
		}.runTaskTimer(this, 20L, 20L);
	}
	
	public List<Player> getChargedPlayers() {
		List<Player> list = new ArrayList<Player>();
		// Offline names stay in charged but are skipped here.
		for (String player : charged) {
			if (Bukkit.getPlayer(player) != null) list.add(Bukkit.getPlayer(player));
		}
		return list;
	}
	
	/**
	 * Resetting level and bar makes charging start again from zero.
	 */
	public void removeCharge(Player p) {
		charged.remove(p.getName());
		p.setLevel(0);
		p.setExp(0);
	}
	
	@EventHandler
	public void onPlayerInteractEvent(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		// Requires a non-air item; a right-click then checks for a sword and a left-click checks
		// for a bow.
		if (charged.contains(p.getName()) && p.getItemInHand() != null && !p.getItemInHand().getType().equals(Material.AIR)) {
			if (e.getAction().equals(Action.RIGHT_CLICK_AIR) || e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
				Material handMaterial = p.getItemInHand().getType();
				if (handMaterial.name().contains("SWORD")) {
					PlayerData data = TheWallsAPI.getPlayerData(p);
					if (kits.containsKey(data.selectedMegaWallsKit)) {
						String ability = kits.get(data.selectedMegaWallsKit);
						if (ability.equals("zombie")) { //Regen
							// Covers online teammates; the world check comes before
							// distanceSquared, which throws IllegalArgumentException across
							// worlds.
							for (OfflinePlayer x : TheWallsAPI.getTeam(p).getPlayers()) {
								if (x instanceof Player) { //Player is online
									Player player = (Player)x;
									if (player.getWorld().getName().equals(p.getWorld().getName()) && p.getLocation().distanceSquared(player.getLocation()) < zombie_range_squared) {
										player.addPotionEffect(zombie_effect);
										player.playSound(player.getLocation(), NOTE_PLING, 1, 1);
									}
								}
							}
							// The charge is spent even if nobody was in range.
							removeCharge(p);
						} else if (ability.equals("enderman")) { //Ender Pearl
							List<Player> nearby = new ArrayList<Player>(); 
							for (Player x : TheWallsAPI.getEnemies(p)) {
								if (x.getWorld().getName().equals(p.getWorld().getName())) {
									if (x.getLocation().distanceSquared(p.getLocation()) <= enderman_range_squared) {
										nearby.add(x);
									}
								}
							}
							// Walks the sight line block by block up to the range, and the first
							// block within a squared distance of 3 of a nearby enemy picks the
							// target; with no target the charge is kept.
							if (!nearby.isEmpty()) {
								Player target = null;
								// A null transparent set treats only air as see-through.
								for (Block b : p.getLineOfSight(null, enderman_range)) {
									Location l = b.getLocation();
									for (Player x : nearby) {
										if (l.distanceSquared(x.getLocation()) <= 3) {
											target = x;
											break;
										}
									}
									if (target != null) break;
								}
								if (target != null) {
									p.teleport(target);
									p.addPotionEffect(enderman_effect);
									p.playSound(p.getLocation(), ENDERMAN_TELEPORT, 1, 1);
									removeCharge(p);
								}
							}
						} else if (ability.equals("herobrine")) { //Lightning Strike
							// The lightning is only a visual effect; damage is applied separately
							// and credited to p, and the charge is spent only if at least one
							// enemy was hit.
							boolean used = false;
							for (Player x : TheWallsAPI.getEnemies(p)) {
								if (x.getWorld().getName().equals(p.getWorld().getName())) {
									if (p.getLocation().distanceSquared(x.getLocation()) < herobrine_range_squared) {
										x.getWorld().strikeLightningEffect(x.getLocation());
										x.damage(herobrine_damage, p);
										used = true;
									}
								}
							}
							if (used) removeCharge(p);
						}
					}
				}
			} else if (e.getAction().equals(Action.LEFT_CLICK_AIR) || e.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
				Material handMaterial = p.getItemInHand().getType();
				// Left-clicking launches an arrow at once without drawing the bow; the metadata
				// tag is what the damage handler checks.
				if (handMaterial.name().endsWith("BOW")) { //Skeleton Arrow
					PlayerData data = TheWallsAPI.getPlayerData(p);
					if (kits.containsKey(data.selectedMegaWallsKit)) {
						String ability = kits.get(data.selectedMegaWallsKit);
						if (ability.equals("skeleton")) {
							Projectile projectile = p.launchProjectile(Arrow.class);
							projectile.setMetadata("TWSkeletonArrow", new FixedMetadataValue(this, null));
							removeCharge(p);
							p.playSound(p.getLocation(), CLICK, 1, 1);
						}
					}
				}
			}
		}
	}
}
