// Stand-in for the canvas menu library's Menu: an inventory menu with clickable slots.
package org.ipvp.canvas;

import org.bukkit.entity.Player;
import org.ipvp.canvas.slot.Slot;

public interface Menu {
    void open(Player viewer);

    Slot getSlot(int index);

    /** Empties every slot: items, click options and handlers. */
    void clear();
}
