// Stand-in for the Minecraft server and its console. Its lines, a tick each: give <player> <item> <amount>,
// xp <player> <level> <progress>, die <player> <y> (floor: -64), <command> [args], <player> /<command> [args].
package org.bukkit;

import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.*;
import org.bukkit.scheduler.*;

public class Server implements PluginManager, BukkitScheduler, CommandSender {
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private long tick;

    public static void main(String[] args) throws Exception {
        Bukkit.server = new Server();
        Bukkit.server.run();
    }

    private void run() throws Exception {
        String description = new String(getClass().getResourceAsStream("/plugin.yml").readAllBytes());
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.replaceAll("(?s).*main: (\\S+).*", "$1")).getConstructor().newInstance();
        plugin.onEnable();
        for (Scanner console = new Scanner(System.in); console.hasNextLine(); tick()) {
            String[] words = console.nextLine().split(" +");
            switch (words[0]) {
                case "give" -> player(words[1]).getInventory().addItem(new ItemStack(words[2], Integer.parseInt(words[3])));
                case "xp" -> {
                    player(words[1]).setLevel(Integer.parseInt(words[2]));
                    player(words[1]).setExp(Float.parseFloat(words[3]));
                }
                case "die" -> die(player(words[1]), Double.parseDouble(words[2]));
                default -> {
                    CommandSender sender = this;
                    if (words.length > 1 && words[1].startsWith("/")) {
                        sender = player(words[0]);
                        words = Arrays.copyOfRange(words, 1, words.length);
                        words[0] = words[0].substring(1);
                    }
                    if (description.contains("\n  " + words[0] + ":")) {
                        plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
                    } else {
                        sender.sendMessage("Unknown command");
                    }
                }
            }
        }
        plugin.onDisable();
    }

    private Player player(String name) { return players.computeIfAbsent(name, key -> new Player()); }

    private void die(Player player, double y) throws Exception {
        player.teleport(new Location(new World(-64), y));
        List<ItemStack> drops = new ArrayList<>(List.of(player.getInventory().getContents()));
        fire(new PlayerDeathEvent(player, drops));
        // Items and XP are cleared whatever the listeners did, while Bukkit's death event has
        // keep-inventory and keep-level flags that the server honours.
        player.getInventory().setContents(new ItemStack[0]);
        player.setLevel(0);
        player.setExp(0);
        // Respawn fires right after the death, on the same console line; in Minecraft it waits
        // until the player chooses to respawn.
        fire(new PlayerRespawnEvent(player));
        runTaskLater(null, () -> System.out.println("Dropped " + drops + "; level " + player.getLevel()
                + ", progress " + player.getExp() + ", holds " + List.of(player.getInventory().getContents())), 1);
    }

    private void fire(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (var method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    private void tick() {
        tick++;
        for (Runnable task : List.copyOf(tasks.keySet())) {
            if (tasks.get(task) <= tick) {
                tasks.remove(task);
                task.run();
            }
        }
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }
    /**
     * Ignores the plugin and counts the delay in console lines; Bukkit's scheduler rejects a null
     * plugin.
     */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) { tasks.put(task, tick + delay); }
    public boolean hasPermission(String permission) { return true; }
    public void sendMessage(String message) { System.out.println(message); }
}
