// Stand-in for the Bukkit API (the host server).
package org.bukkit.event;

public abstract class Event {
}
