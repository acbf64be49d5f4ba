/*
 * Builds menu items with & colour codes translated in their name and lore, turns an order into a
 * head whose owner is the victim, and clears heads by that owner from the static menu in
 * KillerCommand.
 */
package wtf.n1zamu.killer.utility;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

import wtf.n1zamu.killer.command.KillerCommand;

public class ItemStackUtil {

    //creating item with colored name and lore
    public ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack itemStack = new ItemStack(material);
        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        itemMeta.setLore(lore.stream().map(s -> ChatColor.translateAlternateColorCodes('&', s)).collect(Collectors.toList()));
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    //creating the victim's head, named after the victim, with the order in its lore
    public ItemStack createHeadItem(Material material, String victim, String sender, String reward, List<String> lore) {
        // Placeholders are filled before createItem translates colours, so & codes inside a name
        // or reward get coloured too; lore "%killer% pays %salary%" with Alice and 20000 gives
        // "Alice pays 20000".
        ItemStack itemStack = createItem(material, victim, lore.stream().map(s -> s.replace("%victim%", victim).replace("%killer%", sender).replace("%salary%", reward)).collect(Collectors.toList()));
        // The unchecked cast needs a material whose meta is a SkullMeta; the owner set here is
        // what removeFromInventory later matches.
        SkullMeta skullMeta = (SkullMeta) itemStack.getItemMeta();
        skullMeta.setOwner(victim);
        itemStack.setItemMeta(skullMeta);
        return itemStack;
    }

    //removing the victim's head from the orders menu
    public void removeFromInventory(String victim) {
        Inventory inventory = KillerCommand.killerInventory;
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack itemStack = inventory.getItem(i);
            // Matches the owner exactly, case included, and skips empty slots and items without
            // head meta.
            if(itemStack != null && itemStack.getItemMeta() instanceof SkullMeta skullMeta && victim.equals(skullMeta.getOwner()))
                inventory.setItem(i, null);
        }
    }
}
