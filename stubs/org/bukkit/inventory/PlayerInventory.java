// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.*;

public class PlayerInventory {
    private List<ItemStack> items = new ArrayList<>();

    public ItemStack[] getContents() { return items.toArray(new ItemStack[0]); }
    public void setContents(ItemStack[] contents) { items = new ArrayList<>(Arrays.asList(contents)); }
    /**
     * Appends without merging stacks, unlike Bukkit.
     */
    public void addItem(ItemStack item) { items.add(item); }
}
