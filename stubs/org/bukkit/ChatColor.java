// Bukkit API stand-in.
package org.bukkit;

public class ChatColor {
    /**
     * Plain strings here, unlike Bukkit's enum constants.
     */
    public static final String RED = "\u00a7c", GREEN = "\u00a7a", AQUA = "\u00a7b", YELLOW = "\u00a7e";
}
