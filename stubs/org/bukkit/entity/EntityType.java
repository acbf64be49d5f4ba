// Stand-in for the Bukkit API (the host server).
package org.bukkit.entity;

public enum EntityType {
    PLAYER
}
