/*
 * Lifts the freeze on a bounty when its victim rejoins. If an order exists under the player's name
 * and that order is in LeaveListener.freezedOrders, it is removed from that list and the optional
 * playerJoin message naming the player is broadcast.
 */
package wtf.n1zamu.killer.listener;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import wtf.n1zamu.killer.Killer;
import wtf.n1zamu.killer.command.KillerCommand;
import wtf.n1zamu.killer.constructor.KillerOrder;

public class JoinListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {

        String victim = e.getPlayer().getName();

        // unfreezing frozen order (victim came back online)
        if(!KillerCommand.killerList.containsKey(victim)) return;

        KillerOrder killerOrder = KillerCommand.killerList.get(victim);

        // contains compares by identity because KillerOrder has no equals override; this works
        // because LeaveListener stored this same instance taken from killerList.
        if(!LeaveListener.freezedOrders.contains(killerOrder)) return;

        //updating freezed orders
        LeaveListener.freezedOrders.remove(killerOrder);


        //broadcasting that order is continue to exist
        String joinMessage = Killer.getPlugin(Killer.class).getConfig().getString("playerJoin");

        if (joinMessage != null && !joinMessage.isEmpty()) {
            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', joinMessage).replace("%player%", victim));
        }

    }
}
