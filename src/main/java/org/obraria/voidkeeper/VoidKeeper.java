/*
 * Keeps a player's inventory and experience when they die below their world's minimum height, and
 * gives them back after respawn. The death handler stores items, level and progress in maps keyed
 * by the player's UUID. The respawn handler reads those maps one tick later and removes each entry
 * it applies. A permission-gated command flips three in-memory flags, which both handlers check.
 */
package org.obraria.voidkeeper;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class VoidKeeper extends JavaPlugin implements Listener {

    // Data structures to store saved inventories, XP levels, and XP progress
    private final HashMap<UUID, ItemStack[]> savedInventories = new HashMap<>();
    /**
     * Level and progress are always put together on death and removed together on restore, so a
     * level key means a progress value is present.
     */
    private final HashMap<UUID, Integer> savedXPLevels = new HashMap<>();
    private final HashMap<UUID, Float> savedXPProgress = new HashMap<>();

    // Configuration toggles
    private boolean pluginEnabled = true;
    /**
     * These flags live only in memory: they start true on every load and change only through the
     * toggle command.
     */
    private boolean inventoryEnabled = true;
    private boolean xpEnabled = true;

    @Override
    public void onEnable() {
        // Without this registration the two event handlers below would never be called.
        Bukkit.getPluginManager().registerEvents(this, this);
        getLogger().info("VoidKeeper has been enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("VoidKeeper has been disabled!");
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        // With the plugin off nothing is saved, so the death plays out normally.
        if (!pluginEnabled) return;

        Player player = event.getEntity();
        // The check below uses a strict less-than: with a minimum height of -64, a death at y -70
        // is saved, but a death at exactly -64 is not.
        Location deathLocation = player.getLocation();

        // Check if the player's death is in the void (below the floor)
        if (deathLocation.getY() < deathLocation.getWorld().getMinHeight()) {
            // Storing the contents and clearing the drops go together, so the items are held in
            // the map and are not also dropped on the ground. A later void death replaces any
            // earlier entry for the same player.
            if (inventoryEnabled) {
                // Save the player's inventory contents
                savedInventories.put(player.getUniqueId(), player.getInventory().getContents());
                // Clear drops to prevent items from dropping
                event.getDrops().clear();
            }

            if (xpEnabled) {
                // Save the player's XP level and progress
                savedXPLevels.put(player.getUniqueId(), player.getLevel());
                // The level is the whole number and the experience is the fractional progress
                // toward the next level; both are needed to restore the exact bar.
                savedXPProgress.put(player.getUniqueId(), player.getExp());
            }
        }
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        if (!pluginEnabled) return;

        Player player = event.getPlayer();
        // The UUID is read now so the delayed task looks up the same key that the death handler
        // used.
        UUID uuid = player.getUniqueId();

        // Restore one tick after the respawn
        Bukkit.getScheduler().runTaskLater(this, () -> {
            // Restore the player's inventory contents
            if (inventoryEnabled && savedInventories.containsKey(uuid)) {
                // The flag is checked when the task runs, not when the player died. If saving is
                // off at that moment, the entry stays until a later respawn with the flag on.
                player.getInventory().setContents(savedInventories.get(uuid));
                savedInventories.remove(uuid); // Clean up the saved inventory
            }

            // Restore the player's XP level and progress
            if (xpEnabled && savedXPLevels.containsKey(uuid)) {
                player.setLevel(savedXPLevels.get(uuid));
                // The progress is read without a null check because it was stored together with
                // the level.
                player.setExp(savedXPProgress.get(uuid));
                savedXPLevels.remove(uuid);
                savedXPProgress.remove(uuid);
            }
        }, 1L);
    }

    // Command to toggle plugin features
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Any other command name falls through to return false.
        if (command.getName().equalsIgnoreCase("voidkeep")) {
            if (!sender.hasPermission("voidkeeper.toggle")) {
                sender.sendMessage(ChatColor.RED + "You do not have permission to execute this command.");
                return true;
            }

            if (args.length < 1) {
                sender.sendMessage(ChatColor.RED + "Usage: /voidkeep <toggle|status> [xp|inv|inventory|plugin]");
                return true;
            }

            // Lowercasing makes sub-commands and targets case-insensitive, so "Toggle" and
            // "TOGGLE" both match.
            String subCommand = args[0].toLowerCase();
            if (subCommand.equals("toggle")) {
                if (args.length < 2) {
                    sender.sendMessage(ChatColor.RED + "Usage: /voidkeep toggle <xp|inv|inventory|plugin>");
                    return true;
                }

                String target = args[1].toLowerCase();
                switch (target) {
                    case "xp":
                        // Each call flips the current value: the first "/voidkeep toggle xp" turns
                        // it from true to false, and a second one turns it back to true.
                        xpEnabled = !xpEnabled;
                        sender.sendMessage(ChatColor.GREEN + "XP saving is now " + (xpEnabled ? "enabled" : "disabled") + ".");
                        break;
                    case "inv":
                    case "inventory":
                        inventoryEnabled = !inventoryEnabled;
                        sender.sendMessage(ChatColor.GREEN + "Inventory saving is now " + (inventoryEnabled ? "enabled" : "disabled") + ".");
                        break;
                    case "plugin":
                        pluginEnabled = !pluginEnabled;
                        sender.sendMessage(ChatColor.GREEN + "VoidKeeper plugin is now " + (pluginEnabled ? "enabled" : "disabled") + ".");
                        break;
                    default:
                        sender.sendMessage(ChatColor.RED + "Unknown toggle option. Options: xp, inv (inventory), plugin.");
                        break;
                }
            } else if (subCommand.equals("status")) {
                // Display current configuration
                sender.sendMessage(ChatColor.AQUA + "VoidKeeper settings:");
                sender.sendMessage(ChatColor.YELLOW + "Plugin: " + (pluginEnabled ? "Enabled" : "Disabled"));
                sender.sendMessage(ChatColor.YELLOW + "Inventory Saving: " + (inventoryEnabled ? "Enabled" : "Disabled"));
                sender.sendMessage(ChatColor.YELLOW + "XP Saving: " + (xpEnabled ? "Enabled" : "Disabled"));
            } else {
                sender.sendMessage(ChatColor.RED + "Unknown subcommand. Usage: /voidkeep <toggle|status> [xp|inv|inventory|plugin]");
            }
            // Every path for this command returns true, even the error ones, so Bukkit does not
            // add its own usage message.
            return true;
        }
        return false;
    }
}
