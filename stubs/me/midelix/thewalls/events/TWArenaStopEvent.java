// TheWalls stand-in: an event.
package me.midelix.thewalls.events;

import java.util.List;

import org.bukkit.entity.Player;

public class TWArenaStopEvent {
	String name;
	List<Player> players;

	public TWArenaStopEvent(String name, List<Player> players) {
		this.name = name;
		this.players = players;
	}

	public String getName() { return name; }
	public List<Player> getPlayers() { return players; }
}
