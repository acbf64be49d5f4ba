/*
 * Cancels every inventory click in any view whose title contains the configured menuName, so the
 * order menu's items cannot be moved or taken.
 */
package wtf.n1zamu.killer.listener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

import wtf.n1zamu.killer.Killer;

public class ClickListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if(e.getView().getTitle().contains(Killer.getPlugin(Killer.class).getConfig().getString("menuName")))
            e.setCancelled(true);
    }
}
