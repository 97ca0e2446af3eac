// Bukkit stand-in: entity types.
package org.bukkit.entity;

public enum EntityType { PLAYER, ARROW }
