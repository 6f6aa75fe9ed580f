// Stand-in for the Bukkit API's Horse: a horse a player can ride.
package org.bukkit.entity;

public class Horse extends Entity {
    public enum Color { WHITE, CREAMY, CHESTNUT, BROWN, BLACK, GRAY, DARK_BROWN }
    public enum Variant { HORSE, DONKEY, MULE, UNDEAD_HORSE, SKELETON_HORSE }

    private final Color color;
    private final String customName;
    private final double health;

    public Horse(Color color, String customName, double health) { this.color = color; this.customName = customName; this.health = health; }

    @Override public EntityType getType() { return EntityType.HORSE; }
    public Color getColor() { return color; }
    /** The console's horses are all plain horses. */
    public Variant getVariant() { return Variant.HORSE; }
    public String getCustomName() { return customName; }
    public double getHealth() { return health; }
}
