// Stand-in for the canvas menu library's MenuFunctionListener: cancels clicks in open menus,
// hands allowed slot clicks to the slot's handler, forgets viewers who close a menu.
package org.ipvp.canvas;

import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.inventory.*;
import org.ipvp.canvas.slot.*;
import org.ipvp.canvas.type.AbstractMenu;

public class MenuFunctionListener implements Listener {
    @EventHandler public void onClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof AbstractMenu)) return;
        event.setCancelled(true);
        if (event.getClickedInventory() != event.getInventory()) return;
        Slot slot = ((AbstractMenu) event.getInventory().getHolder()).getSlot(event.getRawSlot());
        if (slot.getClickHandler() != null && slot.getClickOptions().isAllowed(event.getClick()))
            slot.getClickHandler().click((Player) event.getWhoClicked(), new ClickInformation(event.getClick()));
    }

    @EventHandler public void onClose(InventoryCloseEvent event) {
        if (event.getInventory().getHolder() instanceof AbstractMenu) ((AbstractMenu) event.getInventory().getHolder()).closedBy((Player) event.getPlayer());
    }
}
