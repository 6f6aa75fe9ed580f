// Stand-in for the canvas menu library's Slot: one menu slot, its item, click options, handler.
package org.ipvp.canvas.slot;

import org.bukkit.entity.Player;
import org.bukkit.inventory.*;

public class Slot {
    private final Inventory inventory;
    private final int index;
    private ClickOptions options = ClickOptions.ALLOW_ALL;
    private ClickHandler handler;

    public Slot(Inventory inventory, int index) { this.inventory = inventory; this.index = index; }

    public interface ClickHandler {
        void click(Player player, ClickInformation info);
    }

    public void setItem(ItemStack item) { inventory.setItem(index, item); }
    public ClickOptions getClickOptions() { return options; }
    public void setClickOptions(ClickOptions o) { options = o; }
    public ClickHandler getClickHandler() { return handler; }
    public void setClickHandler(ClickHandler h) { handler = h; }
}
