package wtf.n1zamu.killer.command;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.checkerframework.checker.nullness.qual.NonNull;

import wtf.n1zamu.killer.Killer;
import wtf.n1zamu.killer.constructor.KillerOrder;
import wtf.n1zamu.killer.hook.VaultHook;
import wtf.n1zamu.killer.listener.LeaveListener;
import wtf.n1zamu.killer.utility.ItemStackUtil;

/**
 * Fewer than two arguments opens the order menu. Otherwise args[0] is the victim name and args[1]
 * the reward as a whole number.
 */
public class KillerCommand implements CommandExecutor {
    //Creating default things
    public static Map<String, KillerOrder> killerList = new HashMap<>();
    /**
     * One menu is shared by every player and built once, when the class loads. Bukkit requires
     * menuSize to be a multiple of 9.
     */
    public static Inventory killerInventory = Bukkit.createInventory(null, Killer.getPlugin(Killer.class).getConfig().getInt("menuSize"), Killer.getPlugin(Killer.class).getConfig().getString("menuName"));
    ItemStackUtil itemStackUtil = new ItemStackUtil();

    @Override
    public boolean onCommand(@NonNull CommandSender commandSender, @NonNull Command command, @NonNull String label, @NonNull String[] args) {

        //if args count < 2 then open the orders menu
        if(args.length < 2) {
            //creating item info
            ItemStack itemStack = itemStackUtil.createItem(Material.STRUCTURE_VOID, Killer.getPlugin(Killer.class).getConfig().getString("infoName"), Killer.getPlugin(Killer.class).getConfig().getStringList("infoDesc"));
            //setting info item to our menu
            killerInventory.setItem(4, itemStack);

            //taking every killerOrders
            killerList.forEach((k,v) -> {
                //skip killerOrder if it freezed
                if(LeaveListener.freezedOrders.contains(v)) return;

                //find empty slot in menu
                int slot = findEmptySlot(killerInventory);
                // Returning here skips only this order. forEach moves on to the next one.
                if(slot == -1) return; //check if there is not such a slot

                //creating PLAYER_HEAD item with name, sender name
                ItemStack menuItem = itemStackUtil.createHeadItem(Material.PLAYER_HEAD, k, v.getSenderName(), String.valueOf(v.getReward()), Killer.getPlugin(Killer.class).getConfig().getStringList("offerHead"));

                //check if menu contains this item
                if(killerInventory.contains(menuItem)) return;
                //adding item to menu
                killerInventory.setItem(slot, menuItem);

            });
            //only a player can open the menu
            if(!(commandSender instanceof Player)) return false;
            //opening menu for the player
            ((Player) commandSender).openInventory(killerInventory);

            //closing and reopening the menu
            ((Player) commandSender).closeInventory();
            ((Player) commandSender).openInventory(killerInventory);
            return true;
        }

        //if sender typed args >= 2 then
            //accept it as nickname and reward
        String nickname = args[0];
        String rewardString = args[1];
        int reward;

        //checking if reward is incorrect
        try {
            // Only whole numbers in int range parse. "10k", "1.5" or anything above 2147483647
            // goes to the catch.
            reward = Integer.parseInt(rewardString);
        } catch (NumberFormatException e) {
            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', Killer.getPlugin(Killer.class).getConfig().getString("numericValue")));
            return false;
        }

        //receiving player for kill
        Player player = Bukkit.getPlayerExact(nickname);

        //checking is player offline
        if(player == null || !player.isOnline()) {
            // %salary% is the raw argument text, not the parsed number, so "010000" is shown
            // exactly as typed.
            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', Killer.getPlugin(Killer.class).getConfig().getString("notOnline")).replace("%victim%", nickname).replace("%killer%", commandSender.getName()).replace("%salary%", rewardString));
            return false;
        }

        //checking is nickname already in killerList
        if(killerList.containsKey(player.getName())) {
            // Only one order can exist per victim at a time. The key is the victim's real name,
            // whatever letter case was typed.
            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', Killer.getPlugin(Killer.class).getConfig().getString("alreadyCreated")).replace("%victim%", nickname).replace("%killer%", commandSender.getName()).replace("%salary%", rewardString));
            return false;
        }

        //checking is reward lower than 10.000
        if(reward < 10000) {
            // The minimum reward is 10000, so 9999 is refused and 10000 is accepted.
            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', Killer.getPlugin(Killer.class).getConfig().getString("moneyLimit")));
            return false;
        }
        //receiving player balance
        double balance = VaultHook.getEconomy().getBalance(commandSender.getName());
        //checking is balance enough
        if(balance < reward) {
            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', Killer.getPlugin(Killer.class).getConfig().getString("balanceLower")));
            return false;
        }

        //checking is sender is enter his nickname
        if(nickname.equalsIgnoreCase(commandSender.getName())) {
            // This check comes after the balance checks, so a self order with too little money
            // gets balanceLower instead.
            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', Killer.getPlugin(Killer.class).getConfig().getString("selfOffer")).replace("%victim%", nickname).replace("%killer%", commandSender.getName()).replace("%salary%", rewardString));
            return false;
        }

        //looking for empty slot in menu
        int slot = findEmptySlot(killerInventory);
        //checking is not slot
        if(slot == -1) {
            // Capacity comes from the shared menu, slots 9 to menuSize-1. A 54-slot menu gives 45.
            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', Killer.getPlugin(Killer.class).getConfig().getString("offerLimit")));
            return false;
        }

        //just withdraw money from sender balance
        if(!VaultHook.getEconomy().withdrawPlayer(commandSender.getName(), reward).transactionSuccess()) {
            // The withdrawal result is checked as well, since the balance can change after it was
            // read. The order is stored only after the money is taken.
            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', Killer.getPlugin(Killer.class).getConfig().getString("balanceLower")));
            return false;
        }

        //creating new killerOrder
        KillerOrder killerOrder = new KillerOrder(commandSender.getName(), reward);
        //putting it to the killerList container
        killerList.put(player.getName(), killerOrder);

        //broadcasting about successful order
        for (String s : Killer.getPlugin(Killer.class).getConfig().getStringList("successfullyBroadcast")) {
            // Each line of successfullyBroadcast goes out as its own message, with its
            // placeholders filled in.
            Bukkit.getServer().broadcastMessage(
                    ChatColor.translateAlternateColorCodes('&', s).replace("%victim%", nickname).replace("%killer%", commandSender.getName()).replace("%salary%", rewardString)
            );
        }

        return true;
    }

    //method to find empty slot
    private int findEmptySlot(Inventory inventory) {
        // The top row, slots 0-8, holds the info item in slot 4, so the search starts at 9.
        for (int i = 9; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) == null) {
                return i;
            }
        }
        // -1 means every slot from 9 up is taken, or menuSize is 9 or less.
        return -1;
    }
}
