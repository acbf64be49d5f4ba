/*
 * Freezes a bounty while its victim is offline. When a player with an order quits, that order
 * instance is added to freezedOrders, its menu entry is removed and the optional playerLeave
 * message is broadcast. The order stays in KillerCommand.killerList, so it is still saved at
 * shutdown.
 */
package wtf.n1zamu.killer.listener;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

import wtf.n1zamu.killer.Killer;
import wtf.n1zamu.killer.command.KillerCommand;
import wtf.n1zamu.killer.constructor.KillerOrder;
import wtf.n1zamu.killer.utility.ItemStackUtil;

public class LeaveListener implements Listener {

    ItemStackUtil itemStackUtil = new ItemStackUtil();

    //container for orders whose victim left the server
    public static List<KillerOrder> freezedOrders = new ArrayList<>();

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {

        String victim = e.getPlayer().getName();

        if(!KillerCommand.killerList.containsKey(victim))
            return;


        KillerOrder killerOrder = KillerCommand.killerList.get(victim);


        //freezing order
        freezedOrders.add(killerOrder);

        // The menu refill in the killer command skips frozen orders, so the entry stays off the
        // menu until JoinListener unfreezes it.
        itemStackUtil.removeFromInventory(victim);

        String leaveMessage = Killer.getPlugin(Killer.class).getConfig().getString("playerLeave");

        if (leaveMessage != null && !leaveMessage.isEmpty()) {
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', leaveMessage).replace("%player%", victim));
        }
    }

}
