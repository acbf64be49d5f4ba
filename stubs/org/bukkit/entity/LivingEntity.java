// Stand-in for the Bukkit API (the host server).
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface LivingEntity extends CommandSender {

    EntityType getType();

    Player getKiller();
}
