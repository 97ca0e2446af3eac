// TheWalls stand-in: API, answering from the state the host sets.
package me.midelix.thewalls;

import java.util.*;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;

public class TheWallsAPI {
	public static Set<String> megaWallsArenas = new HashSet<>();
	public static List<Team> teams = new ArrayList<>();
	public static Map<String, PlayerData> playerData = new HashMap<>();

	public static boolean isMegaWalls(String arena) { return megaWallsArenas.contains(arena); }
	public static boolean isPlaying(Player p) { return getTeam(p) != null; }

	public static Team getTeam(Player p) {
		for (Team team : teams) if (team.getPlayers().contains(p)) return team;
		return null;
	}

	public static List<Player> getEnemies(Player p) {
		List<Player> enemies = new ArrayList<>();
		for (Team team : teams) {
			if (team == getTeam(p)) continue;
			for (OfflinePlayer x : team.getPlayers()) if (x instanceof Player) enemies.add((Player) x);
		}
		return enemies;
	}

	public static PlayerData getPlayerData(Player p) { return playerData.computeIfAbsent(p.getName(), name -> new PlayerData()); }
}
