// Stand-in for the Bukkit API (the host server).
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {

    private final Material type;
    private Meta meta;

    /**
     * This stack has no amount, where Bukkit's ItemStack(Material) makes a stack of one.
     */
    public ItemStack(Material type) {
        this.type = type;
        this.meta = type == Material.PLAYER_HEAD ? new HeadMeta() : new Meta();
    }

    public Material getType() {
        return type;
    }

    // Like the server's, this gives a copy: changes count once they are set back.
    public ItemMeta getItemMeta() {
        return meta.copy();
    }

    /**
     * A null meta throws here, where Bukkit's setItemMeta accepts null and clears the meta; this
     * one also never returns false for meta that does not fit the type.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = ((Meta) itemMeta).copy();
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only the type, name, lore and owner; Bukkit's equals also weighs the amount and
        // all other meta.
        return o instanceof ItemStack item && type == item.type && meta.key().equals(item.meta.key());
    }

    @Override
    public int hashCode() {
        return meta.key().hashCode();
    }

    @Override
    public String toString() {
        // Prints the type and then [name, lore, owner], which the test's slot lines depend on;
        // Bukkit's ItemStack prints an ItemStack{...} form that includes the amount.
        return type + " " + meta.key();
    }

    private static class Meta implements ItemMeta, Cloneable {
        String name;
        List<String> lore;
        String owner;

        @Override
        public void setDisplayName(String name) {
            this.name = name;
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : List.copyOf(lore);
        }

        List<Object> key() {
            return Arrays.asList(name, lore, owner);
        }

        Meta copy() {
            try {
                return (Meta) clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static class HeadMeta extends Meta implements SkullMeta {

        @Override
        public String getOwner() {
            return owner;
        }

        @Override
        public boolean setOwner(String owner) {
            this.owner = owner;
            return true;
        }
    }
}
