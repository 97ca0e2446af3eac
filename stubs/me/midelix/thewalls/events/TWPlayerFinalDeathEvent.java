// TheWalls stand-in: an event.
package me.midelix.thewalls.events;

import org.bukkit.entity.Player;

public class TWPlayerFinalDeathEvent {
	Player player;

	public TWPlayerFinalDeathEvent(Player player) { this.player = player; }
	public Player getPlayer() { return player; }
}
