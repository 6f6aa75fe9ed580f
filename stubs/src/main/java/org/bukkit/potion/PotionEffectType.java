// Stand-in for the Bukkit API's PotionEffectType: a few potion effect types, found by name.
package org.bukkit.potion;

public enum PotionEffectType {
    SPEED, SLOW, INCREASE_DAMAGE, JUMP, REGENERATION, FIRE_RESISTANCE, INVISIBILITY, NIGHT_VISION, POISON;

    public String getName() { return name(); }

    public static PotionEffectType getByName(String name) {
        for (PotionEffectType t : values()) if (t.name().equalsIgnoreCase(name)) return t;
        return null;
    }
}
