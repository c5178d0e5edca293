// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Bukkit {
    static Server server;

    /**
     * Returns the stub server itself, while Bukkit returns the server's own manager object.
     */
    public static PluginManager getPluginManager() { return server; }
    public static BukkitScheduler getScheduler() { return server; }
}
