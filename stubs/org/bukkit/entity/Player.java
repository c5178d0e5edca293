// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final UUID uniqueId = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private int level;
    private float exp;

    public UUID getUniqueId() { return uniqueId; }
    public Location getLocation() { return location; }
    public void teleport(Location location) { this.location = location; }
    public PlayerInventory getInventory() { return inventory; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public float getExp() { return exp; }
    public void setExp(float exp) { this.exp = exp; }
    /**
     * Always false, so every player is refused; Bukkit checks the player's permissions and op
     * status.
     */
    public boolean hasPermission(String permission) { return false; }
    public void sendMessage(String message) { System.out.println(message); }
}
