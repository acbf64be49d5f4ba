/*
 * Plugin entry point. On enable it first opens the SQLite store, whose constructor loads saved
 * orders into KillerCommand.killerList. It stops if no Vault economy is found. Otherwise it writes
 * the default config, binds the killer command and registers the kill, leave, click and join
 * listeners. On disable it writes the current orders back through the store.
 */
package wtf.n1zamu.killer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

import wtf.n1zamu.killer.command.KillerCommand;
import wtf.n1zamu.killer.dataBase.impl.SQLiteDataBase;
import wtf.n1zamu.killer.hook.VaultHook;
import wtf.n1zamu.killer.listener.ClickListener;
import wtf.n1zamu.killer.listener.JoinListener;
import wtf.n1zamu.killer.listener.KillListener;
import wtf.n1zamu.killer.listener.LeaveListener;

public final class Killer extends JavaPlugin {

    private SQLiteDataBase sqLiteDataBase;

    @Override
    public void onEnable() {
        //get DB connection
        this.sqLiteDataBase = new SQLiteDataBase();

        //check vault connection
        VaultHook vaultHook = new VaultHook();
        // Returning here skips config, command and listener setup, so the plugin stays loaded but
        // does nothing. The store opened above stays open, so onDisable still writes the orders
        // back.
        if(!vaultHook.setupEconomy()) {
            getLogger().severe("[NKiller] Установите Vault");
            return;
        }

        saveDefaultConfig();

        sqLiteDataBase.connect();

        getCommand("killer").setExecutor(new KillerCommand());

        List<Listener> listeners = new ArrayList<>();
        listeners.add(new KillListener());
        listeners.add(new LeaveListener());
        listeners.add(new ClickListener());
        listeners.add(new JoinListener());
        listeners.forEach(listener -> Bukkit.getPluginManager().registerEvents(listener, this));
    }


    @Override
    public void onDisable() {
        getLogger().info("====NKiller successfully unloaded====");
        try {
            this.sqLiteDataBase.disconnect();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
