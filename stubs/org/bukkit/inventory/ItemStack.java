// Bukkit API stand-in.
package org.bukkit.inventory;

public record ItemStack(String type, int amount) {
    /**
     * Prints amount then type, unlike Bukkit's ItemStack{TYPE x amount} form.
     */
    public String toString() { return amount + " " + type; }
}
