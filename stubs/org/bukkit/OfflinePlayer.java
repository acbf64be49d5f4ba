// Stand-in for the Bukkit API (the host server).
package org.bukkit;

public interface OfflinePlayer {

    String getName();

    boolean isOnline();
}
