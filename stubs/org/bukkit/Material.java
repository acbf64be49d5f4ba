// Stand-in for the Bukkit API (the host server).
package org.bukkit;

public enum Material {
    STRUCTURE_VOID, PLAYER_HEAD
}
