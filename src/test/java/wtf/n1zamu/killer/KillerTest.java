/*
 * Checks the plug-in end to end through its console output, balances and static state: enabling
 * with and without an economy, placing and refusing orders, the menu, kills, leaving and
 * rejoining, and keeping orders across a disable. Expected text is rebuilt from the loaded
 * configuration with the same colour translation and placeholders, so the tests follow whatever
 * config.yml holds.
 */
package wtf.n1zamu.killer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.ConsoleServer;
import wtf.n1zamu.killer.command.KillerCommand;
import wtf.n1zamu.killer.listener.LeaveListener;

// Each test plays console lines on the stand-in server, which enables the plug-in from plugin.yml.
class KillerTest {

    private static final Path FOLDER = Path.of("plugins", "NKiller");
    /**
     * Alice gets 50000 and orders Bob for 20000, which leaves her 30000; Carol is online to act as
     * a killer.
     */
    private static final String[] ORDER_ON_BOB = {"join Alice", "join Bob", "join Carol", "eco Alice 50000", "Alice /killer Bob 20000"};

    private ConsoleServer server;

    @BeforeEach
    void emptyStores() throws Exception {
        // Removes what an earlier test saved, so each enable starts with no stored orders and the
        // jar's default config, unless a test writes its own first.
        Files.deleteIfExists(FOLDER.resolve("data.db"));
        Files.deleteIfExists(FOLDER.resolve("config.yml"));
    }

    // The orders and the menu are static, so they outlive a server.
    @AfterEach
    void forgetOrders() {
        KillerCommand.killerList.clear();
        LeaveListener.freezedOrders.clear();
        for (int i = 0; i < KillerCommand.killerInventory.getSize(); i++) KillerCommand.killerInventory.setItem(i, null);
    }

    private void start(boolean vault, String... lines) throws Exception {
        server = new ConsoleServer(vault);
        run(lines);
    }

    private void run(String... lines) {
        Arrays.stream(lines).forEach(server::run);
    }

    private String last() {
        return server.output.get(server.output.size() - 1);
    }

    private String text(String key, String victim) {
        // Fills %victim% and %player% alike, so one helper serves keys that use either
        // placeholder.
        return ChatColor.translateAlternateColorCodes('&', server.plugin.getConfig().getString(key)).replace("%victim%", victim).replace("%player%", victim);
    }

    private List<String> lines(String key, String killer) {
        return server.plugin.getConfig().getStringList(key).stream()
                .map(line -> ChatColor.translateAlternateColorCodes('&', line).replace("%victim%", "Bob").replace("%killer%", killer).replace("%salary%", "20000"))
                .collect(Collectors.toList());
    }

    // as the server prints a slot: material, name, lore, owner
    private String bobsHead() {
        // The head is expected in slot 9, named and owned by Bob, with the offerHead lore filled
        // for Alice's order of 20000.
        return "[Alice]   9: PLAYER_HEAD " + Arrays.asList("Bob", lines("offerHead", "Alice"), "Bob");
    }

    @Test
    void enableWithEconomyRegistersCommandAndListeners() throws Exception {
        start(true);
        assertTrue(Files.exists(FOLDER.resolve("config.yml")) && Files.exists(FOLDER.resolve("data.db")));
        assertTrue(server.plugin.getCommand("killer").getExecutor() instanceof KillerCommand);
        // Four listeners must have been registered during enable.
        assertEquals(4, server.listeners.size());
    }

    @Test
    void enableWithoutEconomyRegistersNothing() throws Exception {
        start(false, "join Alice", "Alice /killer");
        assertTrue(server.output.contains("[SEVERE] [NKiller] Установите Vault"));
        // Without an economy no executor is set, so the server answers Unknown command.
        assertEquals("[Alice] Unknown command", last());
        assertTrue(server.listeners.isEmpty() && Files.notExists(FOLDER.resolve("config.yml")));
    }

    @Test
    void orderWithdrawsRewardAndBroadcasts() throws Exception {
        start(true, ORDER_ON_BOB);
        assertEquals(30000, server.economy.getBalance("Alice"));
        assertEquals(20000, KillerCommand.killerList.get("Bob").getReward());
        List<String> broadcast = lines("successfullyBroadcast", "Alice").stream().map(line -> "[broadcast] " + line).collect(Collectors.toList());
        // The broadcast lines must be the last ones printed, in config order, each tagged
        // [broadcast].
        assertEquals(broadcast, server.output.subList(server.output.size() - broadcast.size(), server.output.size()));
    }

    @Test
    void refusedOrdersTakeNoMoney() throws Exception {
        start(true, "join Alice", "join Bob", "join Carol", "eco Alice 15000", "eco Carol 10000", "Carol /killer Bob 10000");
        // Each pair gives what follows /killer and the config key whose text must come back, with
        // the first word as %victim%; lower-case bob must still hit Bob's existing order from
        // Carol.
        String[][] refusals = {
                {"10k Bob", "numericValue"}, {"Dave 10000", "notOnline"}, {"bob 10000", "alreadyCreated"},
                {"Carol 9999", "moneyLimit"}, {"Carol 20000", "balanceLower"}, {"Alice 10000", "selfOffer"}};
        for (String[] refusal : refusals) {
            run("Alice /killer " + refusal[0]);
            assertEquals("[Alice] " + text(refusal[1], refusal[0].split(" ")[0]), last(), refusal[1]);
        }
        // Filling slots 9 onward leaves no free slot for a new head, which must give the
        // offerLimit reply.
        for (int i = 9; i < KillerCommand.killerInventory.getSize(); i++) KillerCommand.killerInventory.setItem(i, new ItemStack(Material.STRUCTURE_VOID));
        run("Alice /killer Carol 10000");
        assertEquals("[Alice] " + text("offerLimit", ""), last());
        // No refusal may withdraw anything, and Carol's order on Bob stays the only one.
        assertEquals(15000, server.economy.getBalance("Alice"));
        assertEquals(1, KillerCommand.killerList.size());
    }

    @Test
    void menuShowsInfoItemAndEachHeadOnce() throws Exception {
        start(true, ORDER_ON_BOB);
        // Alice opens the menu twice and then the console runs the command; the last line must
        // still be slot 9 of Alice's second listing, and an empty slot 10 shows the head was not
        // added again.
        run("Alice /killer", "Alice /killer", "console /killer");
        // Slot 4 holds the info item, whose owner prints as null because its meta is not a head's.
        assertTrue(server.output.contains("[Alice]   4: STRUCTURE_VOID " + Arrays.asList(text("infoName", ""), lines("infoDesc", ""), null)));
        assertEquals(bobsHead(), last());
        assertNull(KillerCommand.killerInventory.getItem(10));
    }

    @Test
    void clicksAreCancelledInTheMenuOnly() throws Exception {
        start(true, "join Alice", "join Bob", "Alice /killer", "click Alice 4");
        assertEquals("[Alice] click on slot 4 of " + text("menuName", "") + ": cancelled", last());
        // Bob never opened the menu, so his view is his own inventory and the click is allowed.
        run("click Bob 4");
        assertEquals("[Bob] click on slot 4 of Crafting: allowed", last());
    }

    @Test
    void killByPlayerPaysKillerAndEndsOrder() throws Exception {
        start(true, ORDER_ON_BOB);
        // die Bob has no killer, and kill Bob Carol makes Bob kill Carol, who has no order:
        // neither may end Bob's order or pay Bob.
        run("Alice /killer", "die Bob", "kill Bob Carol");
        assertTrue(KillerCommand.killerList.containsKey("Bob") && server.economy.getBalance("Bob") == 0);
        int before = server.output.size();
        // Carol kills Bob: every online player must get the successfullyKill lines, Carol gets the
        // 20000, and both the order and the head in slot 9 go away.
        run("kill Carol Bob");
        for (String player : List.of("Alice", "Bob", "Carol")) {
            lines("successfullyKill", "Carol").forEach(line -> assertTrue(server.output.subList(before, server.output.size()).contains("[" + player + "] " + line)));
        }
        assertEquals(20000, server.economy.getBalance("Carol"));
        assertTrue(KillerCommand.killerList.isEmpty() && KillerCommand.killerInventory.getItem(9) == null);
    }

    @Test
    void leavingFreezesOrder() throws Exception {
        start(true, ORDER_ON_BOB);
        // Bob's quit must be announced with playerLeave, and the reopened menu must then have no
        // head in slot 9.
        run("Alice /killer", "quit Bob");
        assertEquals("[broadcast] " + text("playerLeave", "Bob"), last());
        run("Alice /killer");
        assertNull(KillerCommand.killerInventory.getItem(9));
    }

    @Test
    void joiningAgainUnfreezesOrder() throws Exception {
        start(true, ORDER_ON_BOB);
        // After Bob joins again his head must be back in slot 9, as when the order was placed.
        run("Alice /killer", "quit Bob", "join Bob");
        assertEquals("[broadcast] " + text("playerJoin", "Bob"), last());
        run("Alice /killer");
        assertEquals(bobsHead(), last());
    }

    @Test
    void emptyLeaveAndJoinMessagesBroadcastNothing() throws Exception {
        String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
        Files.createDirectories(FOLDER);
        // Blanks playerJoin and playerLeave in a copy of the jar's config, written before start so
        // saveDefaultConfig keeps it.
        Files.writeString(FOLDER.resolve("config.yml"), config.replaceAll("(?m)^(playerJoin|playerLeave):.*$", "$1: ''"));
        start(true, ORDER_ON_BOB);
        int before = server.output.size();
        run("quit Bob", "join Bob");
        assertEquals(before, server.output.size());
    }

    @Test
    void storeKeepsExactlyTheOrdersHeldAtDisable() throws Exception {
        start(true, ORDER_ON_BOB);
        // Alice orders Carol and kills her herself, so only Bob's order may survive the restart.
        run("Alice /killer Carol 10000", "kill Alice Carol");
        restart();
        assertEquals(List.of("Bob"), List.copyOf(KillerCommand.killerList.keySet()));
        // The new server has nobody online, so the players join again before Alice kills Bob; the
        // next restart must then find no order at all.
        run("join Alice", "join Bob", "kill Alice Bob");
        restart();
        assertTrue(KillerCommand.killerList.isEmpty());
    }

    // the orders can then only come from the store
    private void restart() throws Exception {
        // Disables the plug-in on the old server; start then builds a new server that enables a
        // fresh plug-in instance.
        server.plugin.onDisable();
        KillerCommand.killerList.clear();
        start(true);
    }
}
