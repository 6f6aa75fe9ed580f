// Stand-in for the canvas menu library's AbstractMenu: a menu over one shared inventory,
// tracking its viewers.
package org.ipvp.canvas.type;

import java.util.*;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.*;
import org.ipvp.canvas.Menu;
import org.ipvp.canvas.slot.*;

public abstract class AbstractMenu implements Menu, InventoryHolder {
    private final Inventory inventory;
    private final Slot[] slots;
    private final Set<Player> viewers = new LinkedHashSet<>();

    protected AbstractMenu(String title, int size) {
        inventory = Bukkit.createInventory(this, size, title);
        slots = new Slot[size];
        for (int i = 0; i < size; i++) slots[i] = new Slot(inventory, i);
    }

    @Override public Inventory getInventory() { return inventory; }

    @Override public void open(Player viewer) {
        viewer.openInventory(inventory);
        viewers.add(viewer);
    }

    public void close(Player viewer) { if (viewer.top == inventory) viewer.closeInventory(); }
    public void closedBy(Player viewer) { viewers.remove(viewer); }
    public Set<Player> getViewersPlayers() { return Collections.unmodifiableSet(viewers); }
    @Override public Slot getSlot(int index) { return slots[index]; }

    @Override public void clear() {
        inventory.clear();
        for (Slot s : slots) {
            s.setClickOptions(ClickOptions.ALLOW_ALL);
            s.setClickHandler(null);
        }
    }
}
