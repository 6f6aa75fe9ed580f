// Stand-in for the Bukkit API's InventoryClickEvent: a player clicked an inventory slot.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.*;
import org.bukkit.inventory.*;

public class InventoryClickEvent extends Event implements Cancellable {
    private final HumanEntity who;
    private final ClickType click;
    private final Inventory top, clicked;
    private final int rawSlot, slot;

    /** top: the open inventory (the player's own when none is open); slot: the index in clicked. */
    public InventoryClickEvent(HumanEntity who, ClickType click, Inventory top, Inventory clicked, int rawSlot, int slot) {
        this.who = who;
        this.click = click;
        this.top = top;
        this.clicked = clicked;
        this.rawSlot = rawSlot;
        this.slot = slot;
    }

    public HumanEntity getWhoClicked() { return who; }
    public ClickType getClick() { return click; }
    public Inventory getInventory() { return top; }
    public Inventory getClickedInventory() { return clicked; }
    public int getRawSlot() { return rawSlot; }
    public int getSlot() { return slot; }
    /**
     * Throws when clicked is null, as for a click outside the window, where Bukkit gives null.
     */
    public ItemStack getCurrentItem() { return clicked.getItem(slot); }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
