// TheWalls stand-in: data of a player.
package me.midelix.thewalls;

public class PlayerData {
	public String selectedMegaWallsKit;
}
