// Stand-in for the Bukkit API (the host server).
package org.bukkit.inventory;

public interface Inventory {

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    boolean contains(ItemStack item);
}
