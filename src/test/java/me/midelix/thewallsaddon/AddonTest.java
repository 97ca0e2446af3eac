/*
 * Tests that drive the addon through the stub server, with events and commands sent in as a
 * running server would send them. Before each test the config file is deleted and console output
 * is captured. The arena "mw" is then marked as Mega Walls and the addon is enabled alongside
 * TheWalls. Three players are placed along z: a1 at 0 and a2 at 2 form one team, and b1 stands
 * alone at 8. Finally the arena is started. Each event call blocks until the handlers have run on
 * the shared timer thread, so the asserts that follow it see the results.
 */
package me.midelix.thewallsaddon;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import me.midelix.thewalls.TheWallsAPI;
import me.midelix.thewalls.events.*;

import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.*;

class AddonTest {
	/**
	 * Relative to the working directory, matching how the stub JavaPlugin builds the path from the
	 * plug-in's name.
	 */
	Path config = Path.of("plugins/TheWallsAddon/config.yml");
	PrintStream stdout = System.out;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	World world = new World("world");
	Addon addon;
	Player a1, a2, b1;

	@BeforeEach
	void start() throws Exception {
		// Deleted so that enabling always starts with no config on disk and has to write one.
		Files.deleteIfExists(config);
		System.setOut(new PrintStream(out, true));
		// Only "mw" counts as Mega Walls, so events for any other arena, such as "classic" below,
		// should be ignored.
		TheWallsAPI.megaWallsArenas = Set.of("mw");
		// Must run before join, because Player's constructor registers itself in Bukkit.players,
		// and start replaces that map.
		addon = (Addon) Bukkit.start(true);
		a1 = join("a1", 0);
		a2 = join("a2", 2);
		b1 = join("b1", 8);
		TheWallsAPI.teams = List.of(team(a1, a2), team(b1));
		call(new TWArenaStartEvent("mw", List.of(a1, a2, b1)));
	}

	@AfterEach
	void stop() {
		System.setOut(stdout);
		// The blink task runs on the static timer, which outlives the test, so it is stopped here;
		// the field is null when no bar was ever charged.
		if (addon.expBarTask != null) addon.expBarTask.cancel();
	}

	Player join(String name, double z) {
		Player p = new Player(name, new Location(world, 0, 64, z));
		p.itemInHand = new ItemStack(Material.IRON_SWORD);
		return p;
	}

	Team team(Player... players) {
		Team team = new Team();
		team.getPlayers().addAll(List.of(players));
		return team;
	}

	/**
	 * Handler exceptions come back wrapped in an ExecutionException, which fails the test.
	 */
	void call(Object event) throws Exception {
		Bukkit.getPluginManager().callEvent(event);
	}

	/**
	 * The cancelled flag is set before dispatch so the handler sees it; the event is returned so
	 * the caller can read any damage the handler changed.
	 */
	EntityDamageByEntityEvent hit(Entity damager, Player damaged, double damage, boolean cancelled) throws Exception {
		EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(damager, damaged, damage);
		e.cancelled = cancelled;
		call(e);
		return e;
	}

	/**
	 * The 50-damage hit fills a1's bar first, at the default modifier of 2.0, so the click that
	 * follows can use the kit's ability.
	 */
	void use(String kit, Action action) throws Exception {
		TheWallsAPI.getPlayerData(a1).selectedMegaWallsKit = kit;
		hit(a1, b1, 50, false);
		call(new PlayerInteractEvent(a1, action));
	}

	/**
	 * Searches everything printed since the test began, so an earlier line also matches.
	 */
	boolean printed(String line) {
		return out.toString().contains(line);
	}

	@Test
	void enableWritesEveryDefault() throws Exception {
		assertTrue(printed("Addon version 1.0 is enabled!"));
		// Byte-for-byte, so the saved file must reproduce the bundled default exactly.
		assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(config));
	}

	@Test
	void refusesWithoutTheWalls() throws Exception {
		// A second start replaces the plugin manager, which drops the first addon's listeners.
		addon = (Addon) Bukkit.start(false);
		assertTrue(printed("TheWalls is not installed on this server!"));
		call(new TWArenaStartEvent("mw", List.of(a1)));
		assertTrue(addon.players.isEmpty());
	}

	@Test
	void reloadNeedsPermission() throws Exception {
		Files.writeString(config, "Bar-Fill-Damage-Modifier: 3.0\n");
		Bukkit.dispatchCommand(a1, "twaddonreload");
		assertTrue(printed("No permission!"));
		// Without permission nothing is reloaded, so the default 2.0 stays.
		assertEquals(2.0, addon.barFillDamageModifier);
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "twaddonreload");
		assertTrue(printed("Reloaded!"));
		assertEquals(3.0, addon.barFillDamageModifier);
		// After the reload the defaults are merged back into the file, next to the one key written
		// above.
		assertTrue(Files.readString(config).contains("Herobrine : herobrine"));
	}

	@Test
	void tracksMegaWallsPlayersUntilTheyGo() throws Exception {
		call(new TWArenaStartEvent("classic", List.of(join("c", 0))));
		call(new TWArenaStopEvent("classic", List.of(a1)));
		assertEquals(List.of("a1", "a2", "b1"), addon.players);
		// A full bar starts the blink task that is checked below.
		hit(a1, b1, 50, false);
		var task = addon.expBarTask;
		call(new TWPlayerLeaveArenaEvent(a1));
		call(new TWPlayerFinalDeathEvent(a2));
		// Leaving clears a1's charge, but the task keeps running while the arena does.
		assertFalse(addon.charged.contains("a1") || task.isCancelled());
		call(new TWArenaStopEvent("mw", List.of(b1)));
		assertTrue(addon.players.isEmpty() && task.isCancelled());
	}

	@Test
	void hitsOnEnemiesChargeTheBar() throws Exception {
		hit(a1, b1, 3, false);
		// Read at the default modifier of 2.0: 3 damage gives 6 points, or exp 0.06 of a 100 bar.
		// The arrow's 2 then adds 4 to reach level 10, so the teammate hit and the cancelled hit
		// add nothing.
		assertEquals(0.06F, a1.exp);
		hit(new Arrow(a1), b1, 2, false);
		hit(a1, a2, 5, false);
		hit(a1, b1, 5, true);
		assertEquals(10, a1.level);
		a1.level = 95;
		hit(a1, b1, 5, false);
		// 95 plus 10 is capped at 100.
		assertEquals(100, a1.level);
		assertTrue(addon.charged.contains("a1"));
	}

	@Test
	void chargedBarBlinks() throws Exception {
		hit(a1, b1, 50, false);
		for (float exp : new float[] {0, 1}) {
			long end = System.currentTimeMillis() + 10000;
			while (a1.exp != exp && System.currentTimeMillis() < end) Thread.sleep(20);
			assertEquals(exp, a1.exp);
		}
	}

	@Test
	void zombieRegeneratesTeammatesInRange() throws Exception {
		// "far" is 10 blocks away. "away" has the same coordinates in another world, where the
		// stub distanceSquared throws, so leaving it out must not fail.
		Player far = join("far", 10), away = join("away", 0);
		away.location = new Location(new World("nether"), 0, 64, 0);
		TheWallsAPI.teams.get(0).getPlayers().addAll(List.of(far, away));
		use("zombie", Action.RIGHT_CLICK_AIR);
		var effect = a2.effects.get(0);
		// 100 ticks is 5 s at 20 ticks a second.
		assertEquals(List.of(100, 1), List.of(effect.duration, effect.amplifier));
		assertTrue(printed("[to a2] sound BLOCK_NOTE_BLOCK_PLING"));
		assertTrue(far.effects.isEmpty() && away.effects.isEmpty() && b1.effects.isEmpty());
		assertEquals(0, a1.level);
	}

	@Test
	void endermanTeleportsToTheEnemyInSight() throws Exception {
		// A yaw of 90 looks along -x, away from b1, so the bar stays full.
		a1.location.yaw = 90;
		use("enderman", Action.RIGHT_CLICK_BLOCK);
		assertEquals(100, a1.level);
		a1.location.yaw = 0;
		call(new PlayerInteractEvent(a1, Action.RIGHT_CLICK_AIR));
		assertEquals(8, a1.location.z);
		assertFalse(a1.effects.isEmpty() || addon.charged.contains("a1"));
	}

	@Test
	void herobrineStrikesEnemiesInRange() throws Exception {
		use("herobrine", Action.RIGHT_CLICK_AIR);
		assertEquals(100, a1.level);
		// At z 8 nothing was struck; at 4 blocks b1 loses 6 health.
		b1.location.z = 4;
		call(new PlayerInteractEvent(a1, Action.RIGHT_CLICK_AIR));
		assertEquals(14, b1.health);
		assertTrue(printed("Lightning effect at world 0.0,64.0,4.0"));
		assertEquals(0, a1.level);
	}

	@Test
	void skeletonArrowHitsHarderAndGivesNoCharge() throws Exception {
		a1.itemInHand = new ItemStack(Material.BOW);
		use("skeleton", Action.LEFT_CLICK_AIR);
		assertTrue(printed("[to a1] sound UI_BUTTON_CLICK"));
		// The world is new for each test instance, so entity 0 is the arrow that the click
		// launched.
		assertEquals(6, hit(world.entities.get(0), b1, 4, false).getDamage());
		assertTrue(printed("Explosion of power 0.0 at world 0.0,64.0,8.0"));
		assertEquals(0, a1.level);
	}
}
