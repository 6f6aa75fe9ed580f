// Stand-in for the Bukkit API's Entity: an entity that can be removed and ridden.
package org.bukkit.entity;

public abstract class Entity {
    Entity vehicle, passenger;
    private boolean dead;

    public abstract EntityType getType();
    public void remove() { dead = true; }
    public boolean isDead() { return dead; }
    public Entity getVehicle() { return vehicle; }
    public boolean isInsideVehicle() { return vehicle != null; }

    public boolean setPassenger(Entity p) {
        if (passenger != null) passenger.vehicle = null;
        passenger = p;
        p.vehicle = this;
        return true;
    }
}
