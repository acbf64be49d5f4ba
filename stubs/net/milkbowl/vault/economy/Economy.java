// Stand-in for Vault's economy API.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/**
 * Declares only three methods; Vault's Economy interface has many more, such as has and format.
 */
public interface Economy {

    double getBalance(String playerName);

    EconomyResponse withdrawPlayer(String playerName, double amount);

    EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}
