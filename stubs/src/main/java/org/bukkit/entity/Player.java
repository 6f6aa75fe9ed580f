// Stand-in for the Bukkit API's Player: an online player of the stand-in server.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.potion.*;
import standin.StandinServer;

public class Player extends HumanEntity implements CommandSender, OfflinePlayer {
    private final StandinServer server;
    private final String name;
    private final UUID id;
    private final Set<String> permissions;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private int food = 20, fireTicks, level;
    private Location location;
    /** State the stand-in server reads and sets: online, the open (top) inventory, UUIDs hidden from this player, spigot flags. */
    public boolean online = true, collides = true, affectsSpawning = true;
    public Inventory top;
    public final Set<UUID> hidden = new HashSet<>();

    /** The permission "op" grants every permission. */
    public Player(StandinServer server, String name, Set<String> permissions, Location location) {
        this.server = server;
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        this.permissions = permissions;
        this.location = location;
    }

    @Override public EntityType getType() { return EntityType.PLAYER; }
    @Override public String getName() { return name; }
    public String getDisplayName() { return name; }
    @Override public UUID getUniqueId() { return id; }
    @Override public boolean isOnline() { return online; }
    @Override public Player getPlayer() { return online ? this : null; }
    @Override public boolean hasPermission(String permission) { return permissions.contains("op") || permissions.contains(permission); }

    /** Prints "[NAME] text" without colour codes; nothing once the player has left. */
    @Override public void sendMessage(String message) {
        if (online && message != null) server.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override public PlayerInventory getInventory() { return inventory; }
    public ItemStack getItemInHand() { return inventory.getItemInHand(); }

    public void openInventory(Inventory inv) {
        closeInventory();
        top = inv;
    }

    /** Fires InventoryCloseEvent when an inventory is open. */
    @Override public void closeInventory() {
        Inventory inv = top;
        top = null;
        if (inv != null) server.getPluginManager().callEvent(new InventoryCloseEvent(this, inv));
    }

    /** Nothing to resend: the stand-in has no client. */
    public void updateInventory() { }
    public GameMode getGameMode() { return gameMode; }

    /** Fires PlayerGameModeChangeEvent for a different mode and changes it unless cancelled. */
    public void setGameMode(GameMode mode) {
        if (mode == gameMode || !server.callEvent(this, new PlayerGameModeChangeEvent(this, mode))) return;
        gameMode = mode;
        server.note(name + "'s game mode is now " + mode);
    }

    public double getHealth() { return health; }
    /**
     * Fixed at 20 in this stub; in Bukkit the maximum can be changed with setMaxHealth.
     */
    public double getMaxHealth() { return 20; }

    public void setHealth(double h) {
        if (h < 0 || h > getMaxHealth()) throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth());
        health = h;
    }

    public int getFoodLevel() { return food; }
    public void setFoodLevel(int f) { food = f; }
    public void setFireTicks(int ticks) { fireTicks = ticks; }
    /** This player stays at level 0. */
    public int getLevel() { return level; }
    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }
    public boolean addPotionEffect(PotionEffect effect) { effects.put(effect.getType(), effect); return true; }
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }

    /** Moves the player; PlayerChangedWorldEvent follows when the world changes. */
    public boolean teleport(Location to) {
        // This stub fires no PlayerTeleportEvent and always returns true. Bukkit fires one that a
        // listener can cancel, and teleport then returns false.
        World from = getWorld();
        location = to;
        if (from != to.getWorld()) server.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from));
        return true;
    }

    public boolean canSee(Player p) { return !hidden.contains(p.getUniqueId()); }
    public void hidePlayer(Player p) { if (p != this) hidden.add(p.getUniqueId()); }
    public void showPlayer(Player p) { hidden.remove(p.getUniqueId()); }

    /** Called by the stand-in server each tick. */
    public void tick() {
        effects.replaceAll((t, e) -> new PotionEffect(t, e.getDuration() - 1, e.getAmplifier()));
        effects.values().removeIf(e -> e.getDuration() <= 0);
        fireTicks = Math.max(0, fireTicks - 1);
    }

    public Spigot spigot() { return new Spigot(); }

    public class Spigot {
        public void setCollidesWithEntities(boolean b) { collides = b; }
        public void setAffectsSpawning(boolean b) { affectsSpawning = b; }
    }

    @Override public String toString() { return "Player{" + name + "}"; }
}
