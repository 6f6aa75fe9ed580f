package me.dorbevan.modmode.utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Shared helpers: colour codes, inventory handling and the page-arrow items of the paged menus.
 */
public class Utils {

    /**
     * Built when Utils loads, so the class must not load before the server is running.
     */
    public static final ItemStack UP = new ItemBuilder(Material.ARROW).displayName(translate("&eUp")).build();
    public static final ItemStack DOWN = new ItemBuilder(Material.ARROW).displayName(translate("&eDown")).build();

    /**
     * The server implementation's package segment, e.g. v1_8_R3 from
     * org.bukkit.craftbukkit.v1_8_R3; empty when the server's class is laid out otherwise.
     */
    public static final String version = serverVersion();

    private static String serverVersion() {
        Package pack = Bukkit.getServer().getClass().getPackage();
        // For example, org.bukkit.craftbukkit.v1_8_R3 splits into four parts, and index 3 is
        // v1_8_R3.
        String[] parts = pack == null ? new String[0] : pack.getName().split("\\.");
        return parts.length > 3 ? parts[3] : "";
    }

    public static String translate(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static void closeInventory(Player player) {
        player.closeInventory();
    }

    /**
     * Empties the storage slots and the armour slots.
     */
    public static void clearInventory(Player player) {
        player.getInventory().clear();
        // Four nulls, one for each of boots, leggings, chestplate and helmet.
        player.getInventory().setArmorContents(new ItemStack[4]);
    }

    public static void updateInventory(Player player) {
        player.updateInventory();
    }
}
