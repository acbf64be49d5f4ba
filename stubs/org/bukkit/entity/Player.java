// Stand-in for the Bukkit API (the host server).
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface Player extends LivingEntity, OfflinePlayer {

    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
