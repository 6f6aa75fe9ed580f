// Stand-in for the Bukkit API's Material: the 1.8 item and block types the plug-in and its tries use.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, COBBLESTONE, COAL_ORE, DIAMOND_ORE, EMERALD_ORE, GOLD_ORE, GLOWING_REDSTONE_ORE, IRON_ORE,
    LAPIS_ORE, QUARTZ_ORE, REDSTONE_ORE, PACKED_ICE, STAINED_GLASS_PANE, ARROW, BOOK, BOOK_AND_QUILL,
    BREWING_STAND_ITEM, COOKED_BEEF, DIAMOND, DIAMOND_BARDING, DIAMOND_BOOTS, DIAMOND_CHESTPLATE, DIAMOND_HELMET,
    DIAMOND_LEGGINGS, DIAMOND_PICKAXE, DIAMOND_SWORD, EXP_BOTTLE, FEATHER, PAPER, SKULL_ITEM, SPECKLED_MELON, WATCH;

    /** The material of exactly that name, or null. */
    public static Material getMaterial(String name) {
        for (Material m : values()) {
            if (m.name().equals(name)) return m;
        }
        return null;
    }
}
