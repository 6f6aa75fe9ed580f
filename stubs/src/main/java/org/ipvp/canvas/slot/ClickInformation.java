// Stand-in for the canvas menu library's ClickInformation: how a menu slot was clicked.
package org.ipvp.canvas.slot;

import org.bukkit.event.inventory.ClickType;

public class ClickInformation {
    private final ClickType type;

    public ClickInformation(ClickType type) { this.type = type; }
    public ClickType getClickType() { return type; }
}
