// Bukkit stand-in: chat colours.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only four of Bukkit's colours exist here.
	 */
	GRAY('7'), GOLD('6'), RED('c'), GREEN('a');

	final char code;

	ChatColor(char code) { this.code = code; }
	public String toString() { return "\u00a7" + code; }
}
