// Stand-in for the Bukkit API's PlayerInventory: 36 slots (0-8 the hotbar), armour, held slot.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public class PlayerInventory extends Inventory {
    private final Inventory armor = new Inventory(null, 4, null); // boots, leggings, chestplate, helmet
    private int held;

    public PlayerInventory(HumanEntity owner) { super(owner, 36, "container.inventory"); }
    public ItemStack[] getArmorContents() { return armor.getContents(); }
    public void setArmorContents(ItemStack[] items) { armor.setContents(items); }
    public ItemStack getBoots() { return armor.getItem(0); }
    public ItemStack getLeggings() { return armor.getItem(1); }
    public ItemStack getChestplate() { return armor.getItem(2); }
    public ItemStack getHelmet() { return armor.getItem(3); }
    public int getHeldItemSlot() { return held; }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        held = slot;
    }

    /** The held stack, or an AIR stack when the hand is empty. */
    public ItemStack getItemInHand() { return getItem(held) != null ? getItem(held) : new ItemStack(Material.AIR); }

    /** Empties the slots and the armour. */
    @Override public void clear() { super.clear(); armor.clear(); }
}
