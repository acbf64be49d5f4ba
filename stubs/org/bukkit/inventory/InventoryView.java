// Stand-in for the Bukkit API (the host server).
package org.bukkit.inventory;

public interface InventoryView {

    String getTitle();
}
