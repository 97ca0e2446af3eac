// Bukkit stand-in: a scoreboard team.
package org.bukkit.scoreboard;

import java.util.*;

import org.bukkit.OfflinePlayer;

public class Team {
	Set<OfflinePlayer> players = new HashSet<>();

	public Set<OfflinePlayer> getPlayers() { return players; }
}
