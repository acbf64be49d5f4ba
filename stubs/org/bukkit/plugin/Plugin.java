// Stand-in for the Bukkit API (the host server).
package org.bukkit.plugin;

public interface Plugin {
}
