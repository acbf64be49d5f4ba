// Stand-in for the Bukkit API (the host server).
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    String getName();
}
