// Bukkit stand-in: item types.
package org.bukkit;

public enum Material { AIR, IRON_SWORD, BOW }
