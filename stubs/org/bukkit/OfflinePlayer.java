// Bukkit stand-in: player who may be offline.
package org.bukkit;

public interface OfflinePlayer {}
