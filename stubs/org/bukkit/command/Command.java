// Stand-in for the Bukkit API (the host server).
package org.bukkit.command;

public abstract class Command {
}
