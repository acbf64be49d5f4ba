// Stand-in for the Bukkit API (the host server).
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

/**
 * Declares only seven of the methods of Bukkit's Server interface, which has many more.
 */
public interface Server {

    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    Player getPlayerExact(String name);

    Collection<? extends Player> getOnlinePlayers();

    int broadcastMessage(String message);

    Logger getLogger();

    Inventory createInventory(InventoryHolder owner, int size, String title);
}
