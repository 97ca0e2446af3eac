// Bukkit stand-in: sounds, with one server version's names.
package org.bukkit;

public enum Sound { UI_BUTTON_CLICK, BLOCK_NOTE_BLOCK_PLING, ENTITY_ENDER_DRAGON_GROWL, ENTITY_ITEM_PICKUP, ENTITY_ENDERMAN_TELEPORT }
