// TheWalls stand-in: an event.
package me.midelix.thewalls.events;

import java.util.List;

import org.bukkit.entity.Player;

public class TWArenaStartEvent {
	String name;
	List<Player> players;

	public TWArenaStartEvent(String name, List<Player> players) {
		this.name = name;
		this.players = players;
	}

	public String getName() { return name; }
	public List<Player> getPlayers() { return players; }
}
