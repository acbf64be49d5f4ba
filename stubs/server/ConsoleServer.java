// Stand-in for the Minecraft server that hosts the plug-in, with Vault and an economy plug-in:
// it enables the plug-in named in plugin.yml and plays what players do, typed at the console.
package server;

import static net.milkbowl.vault.economy.EconomyResponse.ResponseType.FAILURE;
import static net.milkbowl.vault.economy.EconomyResponse.ResponseType.SUCCESS;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, PluginManager, ServicesManager {

    // every line printed, for the tests
    public final List<String> output = new ArrayList<>();
    public final List<Listener> listeners = new ArrayList<>();
    public final MemoryEconomy economy = new MemoryEconomy();
    public final JavaPlugin plugin;
    private final boolean vault;
    private final Map<String, ConsolePlayer> players = new LinkedHashMap<>();

    public ConsoleServer(boolean vault) throws ReflectiveOperationException {
        Bukkit.setServer(this);
        Logger root = Logger.getLogger("");
        Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
        root.addHandler(new Handler() {
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            public void flush() {
            }

            public void close() {
            }
        });
        this.vault = vault;
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        // An exception thrown by onEnable escapes the constructor, whereas the server catches and
        // logs it.
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        ConsoleServer server = new ConsoleServer(!Arrays.asList(args).contains("no-vault"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                server.getLogger().log(Level.SEVERE, line, e);
            }
        }
        try {
            server.plugin.onDisable();
        } catch (RuntimeException e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling the plug-in", e);
        }
    }

    // plays one console line, as the README lists them
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "join" -> {
                ConsolePlayer player = new ConsolePlayer(words[1]);
                players.put(player.name, player);
                callEvent(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                callEvent(new PlayerQuitEvent(online(words[1])));
                players.remove(words[1]);
            }
            case "kill", "die" -> {
                ConsolePlayer victim = online(words[words.length - 1]);
                victim.killer = words[0].equals("kill") ? online(words[1]) : null;
                callEvent(new EntityDeathEvent(victim));
            }
            case "click" -> {
                ConsolePlayer player = online(words[1]);
                InventoryClickEvent event = new InventoryClickEvent(player.view);
                callEvent(event);
                print("[" + player.name + "] click on slot " + words[2] + " of " + player.view.getTitle() + (event.isCancelled() ? ": cancelled" : ": allowed"));
            }
            case "eco" -> {
                if (words.length > 2) economy.balances.put(words[1], Double.parseDouble(words[2]));
                print("[eco] " + words[1] + ": " + economy.getBalance(words[1]));
            }
            default -> {
                if (words.length < 2 || !words[1].startsWith("/")) throw new IllegalArgumentException("unknown line");
                CommandSender sender = words[0].equals("console") ? new Sender("CONSOLE") : online(words[0]);
                String label = words[1].substring(1);
                PluginCommand command = plugin.getCommand(label);
                if (command == null || command.getExecutor() == null) sender.sendMessage("Unknown command");
                else command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 2, words.length));
            }
        }
    }

    private ConsolePlayer online(String name) {
        ConsolePlayer player = players.get(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private void print(String line) {
        System.out.println(line);
        output.add(line);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored.
        listeners.add(listener);
    }

    // Hands the event to every @EventHandler method that takes it.
    @Override
    public void callEvent(Event event) {
        // Calls only public handler methods, in no priority order, and lets a handler's exception
        // escape wrapped in IllegalStateException; Bukkit also finds non-public handlers, orders
        // them by priority and logs a handler's exception instead of throwing it.
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (!method.isAnnotationPresent(EventHandler.class) || !method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        // Vault is where the economy plug-in registers its economy.
        return vault && service == Economy.class ? new RegisteredServiceProvider<>(service.cast(economy)) : null;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public Player getPlayerExact(String name) {
        return players.values().stream().filter(player -> player.name.equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public int broadcastMessage(String message) {
        // Prints the message once, tagged as a broadcast, instead of to each player, and returns
        // the online count; the server sends it to each player allowed to receive broadcasts and
        // counts those reached.
        print("[broadcast] " + message);
        return players.size();
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is dropped, whereas Bukkit's inventory keeps it as its holder.
        return new Menu(size, title);
    }

    static class Menu implements Inventory, InventoryView {
        final ItemStack[] items;
        final String title;

        Menu(int size, String title) {
            this.items = new ItemStack[size];
            this.title = title;
        }

        public int getSize() {
            return items.length;
        }

        public ItemStack getItem(int index) {
            return items[index];
        }

        public void setItem(int index, ItemStack item) {
            items[index] = item;
        }

        public boolean contains(ItemStack item) {
            return Arrays.asList(items).contains(item);
        }

        public String getTitle() {
            return title;
        }
    }

    class Sender implements CommandSender {
        final String name;

        Sender(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void sendMessage(String message) {
            print("[" + name + "] " + message);
        }
    }

    class ConsolePlayer extends Sender implements Player {
        // the player's own inventory, in front of them while nothing else is open
        final Menu own = new Menu(36, "Crafting");
        Menu view = own;
        Player killer;

        ConsolePlayer(String name) {
            super(name);
        }

        public boolean isOnline() {
            return players.get(name) == this;
        }

        public EntityType getType() {
            return EntityType.PLAYER;
        }

        /**
         * The killer is whatever the last kill or die line set; Bukkit takes it from recent damage
         * by a player.
         */
        public Player getKiller() {
            return killer;
        }

        /**
         * No InventoryOpenEvent is fired here, unlike Bukkit, and the contents are printed instead
         * of sent to a client.
         */
        public InventoryView openInventory(Inventory inventory) {
            view = (Menu) inventory;
            print("[" + name + "] opens " + view.title + ", " + view.items.length + " slots");
            for (int i = 0; i < view.items.length; i++) {
                if (view.items[i] != null) print("[" + name + "]   " + i + ": " + view.items[i]);
            }
            return view;
        }

        public void closeInventory() {
            // No InventoryCloseEvent is fired, unlike Bukkit.
            view = own;
        }
    }

    // Stand-in for an economy plug-in: a balance per player name, in memory.
    public static class MemoryEconomy implements Economy {
        public final Map<String, Double> balances = new HashMap<>();

        public double getBalance(String playerName) {
            return balances.getOrDefault(playerName, 0.0);
        }

        // A withdrawal larger than the balance is refused.
        public EconomyResponse withdrawPlayer(String playerName, double amount) {
            boolean enough = amount <= getBalance(playerName);
            if (enough) balances.merge(playerName, -amount, Double::sum);
            return new EconomyResponse(amount, getBalance(playerName), enough ? SUCCESS : FAILURE, null);
        }

        public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            return new EconomyResponse(amount, balances.merge(player.getName(), amount, Double::sum), SUCCESS, null);
        }
    }
}
