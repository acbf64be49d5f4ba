/*
 * Asks the server's services manager for the registered economy and keeps it in a static field, so
 * getEconomy gives null until setupEconomy has found one; setupEconomy reports whether it did.
 */
package wtf.n1zamu.killer.hook;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

//getting the economy that is registered with Vault
public class VaultHook {

    private static Economy economy;

    public boolean setupEconomy() {
        RegisteredServiceProvider<Economy> provider = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
        economy = provider == null ? null : provider.getProvider();
        return economy != null;
    }

    public static Economy getEconomy() {
        return economy;
    }
}
