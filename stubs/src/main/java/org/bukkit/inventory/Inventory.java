// Stand-in for the Bukkit API's Inventory: numbered slots of item stacks with a title.
package org.bukkit.inventory;

import java.util.Arrays;
import org.bukkit.Material;

public class Inventory {
    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, String title) { this.holder = holder; this.title = title; items = new ItemStack[size]; }
    public InventoryHolder getHolder() { return holder; }
    public String getTitle() { return title; }
    public int getSize() { return items.length; }
    /** The stack in the slot itself (changing it changes the inventory), or null. */
    public ItemStack getItem(int slot) { return items[slot]; }
    /** Stores a copy; null or air empties the slot. */
    public void setItem(int slot, ItemStack item) { items[slot] = item == null || item.getType() == Material.AIR ? null : item.clone(); }
    public ItemStack[] getContents() { return items.clone(); }

    /** Fills slot i with contents[i], emptying the slots past its end. */
    public void setContents(ItemStack[] contents) {
        if (contents.length > items.length) throw new IllegalArgumentException("Invalid inventory size; expected " + items.length + " or less");
        for (int i = 0; i < items.length; i++) setItem(i, i < contents.length ? contents[i] : null);
    }

    public void clear() { Arrays.fill(items, null); }
    public int firstEmpty() { return Arrays.asList(items).indexOf(null); }
}
