// Stand-in for the Bukkit API's HumanEntity: an entity with an inventory (here only Player).
package org.bukkit.entity;

import org.bukkit.inventory.*;

public abstract class HumanEntity extends Entity implements InventoryHolder {
    public abstract String getName();
    @Override public abstract PlayerInventory getInventory();
    public abstract void closeInventory();
}
