/*
 * Keeps bounty orders in a SQLite table between restarts. Connecting creates the orders table if
 * needed and copies every row into KillerCommand.killerList, keyed by victim. Disconnecting
 * replaces the table's contents with a snapshot of that map and closes the connection. While the
 * server runs the map is the only live copy. Frozen state is not stored, so restored orders start
 * unfrozen.
 */
package wtf.n1zamu.killer.dataBase.impl;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;

import wtf.n1zamu.killer.Killer;
import wtf.n1zamu.killer.command.KillerCommand;
import wtf.n1zamu.killer.constructor.KillerOrder;
import wtf.n1zamu.killer.dataBase.DataBase;

public class SQLiteDataBase implements DataBase {

    private File dataBaseFile = new File(Killer.getPlugin(Killer.class).getDataFolder(), "data.db");
    private Connection connection;

    public SQLiteDataBase() {
        if (!dataBaseFile.exists()) {
            try {
                dataBaseFile.createNewFile();
            } catch (IOException ignored) {}
        }

        connect();
    }

    @Override
    public void connect() {
        // the constructor may have connected already
        if (connection != null) return;
        try {
            Class.forName("org.sqlite.JDBC");
            connection = DriverManager.getConnection("jdbc:sqlite:plugins/NKiller/data.db");

            String sql = "CREATE TABLE IF NOT EXISTS orders (sender TEXT NOT NULL, victim TEXT NOT NULL, reward INTEGER)";
            connection.createStatement().executeUpdate(sql);
            loadOrders();

        } catch (SQLException | ClassNotFoundException e) {
            // If the driver is missing or getConnection fails, connection stays null, so a later
            // connect() tries again and disconnect() returns at once.
            Bukkit.getLogger().warning("[NKiller] Подключение не установлено!");
        }
    }

    @Override
    public void disconnect() throws SQLException {
        if (connection == null) return;
        String sql = "DELETE FROM orders;";
        // Deleting every row before re-inserting makes the table an exact copy of the map:
        // completed orders disappear and each remaining one is written once. Frozen orders are
        // still in the map, so they are saved too.
        connection.createStatement().executeUpdate(sql);

        KillerCommand.killerList.forEach((k, v) -> {
            try {
                v.save(connection, k);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });

        connection.close();
    }

    //load orders from database to killerList cache container
    private void loadOrders() throws SQLException {
        ResultSet resultSet = connection.createStatement().executeQuery("SELECT * FROM orders;");
        while (resultSet.next()) {
            String sender = resultSet.getString("sender");
            String victim = resultSet.getString("victim");
            int reward = resultSet.getInt("reward");

            KillerOrder killerOrder = new KillerOrder(sender, reward);
            KillerCommand.killerList.put(victim, killerOrder);
        }
    }
}
