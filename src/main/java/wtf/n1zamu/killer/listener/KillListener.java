/*
 * Pays out a bounty when a player who has an order is killed by a player. Everyone online gets the
 * successfullyKill lines, the victim's entry is taken off the menu, the reward is deposited to the
 * killer through Vault and the order is dropped from the map.
 */
package wtf.n1zamu.killer.listener;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

import wtf.n1zamu.killer.Killer;
import wtf.n1zamu.killer.command.KillerCommand;
import wtf.n1zamu.killer.constructor.KillerOrder;
import wtf.n1zamu.killer.hook.VaultHook;
import wtf.n1zamu.killer.utility.ItemStackUtil;

public class KillListener implements Listener {

    ItemStackUtil itemStackUtil = new ItemStackUtil();

    @EventHandler
    public void onDead(EntityDeathEvent e) {
        // Deaths with no player killer, such as mobs or falls, never complete an order.
        if(e.getEntity().getKiller() == null) return;
        //if died entity is player
        // and this player is in killer list
        // and killer type is also a player
        if(e.getEntity().getType() == EntityType.PLAYER
                && KillerCommand.killerList.containsKey(e.getEntity().getName())
                && e.getEntity().getKiller().getType() == EntityType.PLAYER) {

            //then broadcasting a success message
            String victim = e.getEntity().getName();
            Player killer = e.getEntity().getKiller();

            KillerOrder killerOrder = KillerCommand.killerList.get(victim);
            // The reward was withdrawn from the order's sender when the order was placed, so the
            // payout here is only a deposit. For example, an order of 15000 gives the killer
            // 15000.
            int reward = killerOrder.getReward();

            // Each online player gets every configured line, with %victim%, %killer% and %salary%
            // replaced. For example, %salary% becomes 15000.
            for (Player player : Bukkit.getOnlinePlayers()) {
                for (String s : Killer.getPlugin(Killer.class).getConfig().getStringList("successfullyKill")) {
                    player.sendMessage(
                            ChatColor.translateAlternateColorCodes('&', s)
                                    .replace("%victim%", victim)
                                    .replace("%killer%", killer.getName())
                                    .replace("%salary%", String.valueOf(reward))
                    );
                }
            }

            //removing successfully ordered item from inventory
            itemStackUtil.removeFromInventory(victim);

            //just depositing money to killer balance
            VaultHook.getEconomy().depositPlayer(killer, reward);

            //removing killerOrder from list
            KillerCommand.killerList.remove(e.getEntity().getName());
        }
    }
}
