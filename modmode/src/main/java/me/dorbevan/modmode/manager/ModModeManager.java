/*
 * Tracks staff members in mod mode and switches them in and out of it. The tool items are built
 * once from the Items config section at construction. enableModMode saves the player's inventory
 * and armor under their UUID, then places the tools into their configured slots. disableModMode
 * puts those saved arrays back and drops them, so each disable depends on an earlier enable for
 * the same UUID. The mods map is the shared registry: addPlayer and removePlayer change it, and
 * isMod and updateVanish read membership from it to decide who sees vanished mods.
 */
package me.dorbevan.modmode.manager;

import com.google.common.collect.Maps;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.dorbevan.modmode.ModMode;
import me.dorbevan.modmode.inventory.StaffInventory;
import me.dorbevan.modmode.methods.Mod;
import me.dorbevan.modmode.utils.ItemBuilder;
import me.dorbevan.modmode.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class ModModeManager {
    private final ModMode plugin = ModMode.getPlugin();
    /**
     * Registry of mods by UUID. A UUID stays here until removePlayer whether or not its Mod is
     * active, and isMod checks only this membership.
     */
    private final Map<UUID, Mod> mods;
    /**
     * Captured once at construction. loadItems and the item slots in enableModMode read from this
     * instance, while enableModMode reads the ModMode section through plugin.getConfig() on each
     * call.
     */
    private Configuration config = plugin.getConfig();
    private ItemStack Random_TP, Inspect, Miner_TP, Freeze, Reports, Phase, Staff_List;
    /**
     * Inventory and armor saved on enable, keyed by UUID, then restored and removed on disable.
     */
    private HashMap<UUID, ItemStack[]> inventoryContents;
    private HashMap<UUID, ItemStack[]> armorContents;
    private StaffInventory staffInventory;
    /**
     * Neither read nor written in this class; it is exposed through getMiners.
     */
    private HashMap<UUID, Integer> miners;

    public ModModeManager() {
        this.mods = Maps.newHashMap();
        this.inventoryContents = Maps.newHashMap();
        this.armorContents = Maps.newHashMap();
        this.miners = Maps.newHashMap();
        loadItems();
        this.staffInventory = new StaffInventory();
    }

    /**
     * Builds every tool item from Items.<key>.item as a material name, .data parsed as a byte,
     * .name after color translation, and .lore. A missing Items section leaves section null. A
     * missing or non-numeric data value, or one outside -128..127, makes Byte.parseByte throw.
     * Either case makes the constructor fail.
     */
    private void loadItems() {
        ConfigurationSection section = config.getConfigurationSection("Items");

        this.Phase = new ItemBuilder(Material.getMaterial(section.getString("Phase.item")),
                1,
                Byte.parseByte(section.getString("Phase.data")))
                .displayName(Utils.translate(section.getString("Phase.name"))).lore(section.getStringList("Phase.lore")).build();

        this.Random_TP = new ItemBuilder(Material.getMaterial(section.getString("Random_TP.item")),
                1,
                Byte.parseByte(section.getString("Random_TP.data")))
                .displayName(Utils.translate(section.getString("Random_TP.name"))).lore(section.getStringList("Random_TP.lore")).build();

        this.Inspect = new ItemBuilder(
                Material.getMaterial(section.getString("Inspect.item")),
                1,
                Byte.parseByte(section.getString("Inspect.data")))
                .displayName(Utils.translate(section.getString("Inspect.name"))).lore(section.getStringList("Inspect.lore")).build();

        this.Miner_TP = new ItemBuilder(
                Material.getMaterial(section.getString("Miner_TP.item")),
                1,
                Byte.parseByte(section.getString("Miner_TP.data")))
                .displayName(Utils.translate(section.getString("Miner_TP.name"))).lore(section.getStringList("Miner_TP.lore")).build();

        this.Freeze = new ItemBuilder(
                Material.getMaterial(section.getString("Freeze.item")),
                1,
                Byte.parseByte(section.getString("Freeze.data")))
                .displayName(Utils.translate(section.getString("Freeze.name"))).lore(section.getStringList("Freeze.lore")).build();

        this.Staff_List = new ItemBuilder(
                Material.getMaterial(section.getString("Staff_List.item")),
                1,
                Byte.parseByte(section.getString("Staff_List.data")))
                .displayName(Utils.translate(section.getString("Staff_List.name"))).lore(section.getStringList("Staff_List.lore")).build();

        this.Reports = new ItemBuilder(
                Material.getMaterial(section.getString("Reports.item")),
                1,
                Byte.parseByte(section.getString("Reports.data")))
                .displayName(Utils.translate(section.getString("Reports.name"))).lore(section.getStringList("Reports.lore")).build();
    }

    /**
     * Returns the existing Mod for a known UUID without replacing it, so calling twice yields the
     * same object. A new Mod is built from Bukkit.getPlayer, which gives null for a UUID that is
     * not online.
     */
    public Mod addPlayer(UUID uuid) {
        if (!mods.containsKey(uuid)) {
            Mod mod = new Mod(Bukkit.getPlayer(uuid));
            mods.put(uuid, mod);
            return mod;
        }
        return mods.get(uuid);
    }

    /**
     * Sets what the given viewer sees of each vanished mod: a viewer in the mods map sees them
     * all, and any other viewer has them hidden. Mods with vanish off get no show or hide call.
     * For example, with two mods of which only one is vanished, a regular player gets one
     * hidePlayer call for that mod and nothing for the other.
     */
    public void updateVanish(Player player) {
        mods.forEach((uuid, mod) -> {
            if (mod.isVanish()) {
                Player modPlayer = mod.getPlayer();

                if (isMod(player.getUniqueId())) {
                    player.showPlayer(modPlayer);
                } else {
                    player.hidePlayer(modPlayer);
                }
            }
        });
    }

    /**
     * Puts the player into mod mode: vanish as ModMode.Vanish_On_Join says, creative, full health
     * and food, no collisions, cleared effects, and the tool kit in configured slots.
     */
    public void enableModMode(Mod mod) {
        mod.setActive(true);
        // Vanish comes from the config as read now, while the item slots below come from the
        // config captured at construction.
        ConfigurationSection modModeSection = plugin.getConfig().getConfigurationSection("ModMode");
        mod.setVanish(modModeSection.getBoolean("Vanish_On_Join"));
        Player player = mod.getPlayer();
        ConfigurationSection section = config.getConfigurationSection("Items");

        player.setGameMode(GameMode.CREATIVE);
        player.setFireTicks(0);
        player.setFoodLevel(20);
        player.setHealth(player.getMaxHealth());
        player.spigot().setCollidesWithEntities(false);

        // Only Paper builds whose version string matches one of these get the reflective call,
        // through the CraftPlayer class in the package named by Utils.version. On other servers
        // spawning is left unchanged. Any reflection failure is printed, and the rest of the
        // switch still runs.
        if (Bukkit.getVersion().contains("Paper") && (Bukkit.getVersion().contains("1.8") ||
                Bukkit.getVersion().contains("1.9") || Bukkit.getVersion().contains("1.10") ||
                Bukkit.getVersion().contains("1.11") || Bukkit.getVersion().contains("1.12"))) {
            try {
                Class<?> craftPlayer = Class.forName("org.bukkit.craftbukkit." + Utils.version + ".entity.CraftPlayer");
                craftPlayer.cast(player).getClass().getMethod("setAffectsSpawning", boolean.class).invoke(craftPlayer.cast(player), false);
            } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (Bukkit.getVersion().contains("Paper") && Bukkit.getVersion().contains("1.7")) {
            // On Paper 1.7 the method is reached directly through spigot().
            player.spigot().setAffectsSpawning(false);
        }

        for (PotionEffect potionEffect : player.getActivePotionEffects()) {
            player.removePotionEffect(potionEffect.getType());
        }

        // The inventory is closed before its contents are saved and cleared.
        Utils.closeInventory(player);

        // Saved before clearing. Reversing these steps would store an empty inventory and lose the
        // player's items on disable.
        this.inventoryContents.put(player.getUniqueId(), player.getInventory().getContents());
        this.armorContents.put(player.getUniqueId(), player.getInventory().getArmorContents());

        Utils.clearInventory(player);

        // Slots come from Items.<key>.slot, which reads as 0 when absent. Items that share a slot
        // overwrite in this order, so if Random_TP.slot and Phase.slot are both 0, slot 0 ends up
        // holding Phase.
        player.getInventory().setItem(section.getInt("Random_TP.slot"), Random_TP);
        player.getInventory().setItem(section.getInt("Inspect.slot"), Inspect);
        player.getInventory().setItem(section.getInt("Miner_TP.slot"), Miner_TP);
        player.getInventory().setItem(section.getInt("Freeze.slot"), Freeze);
        player.getInventory().setItem(section.getInt("Staff_List.slot"), Staff_List);
        player.getInventory().setItem(section.getInt("Reports.slot"), Reports);
        player.getInventory().setItem(section.getInt("Phase.slot"), Phase);

        Utils.updateInventory(player);

        // The lang text ModMode.toggle is sent with %toggle% replaced by enable.
        player.sendMessage(Utils.translate(plugin.getLang().getString("ModMode.toggle").replaceAll("%toggle%",
                "enable")));
    }

    /**
     * Reverses enableModMode: vanish off, collisions and spawning restored, saved items put back.
     * Holders of modmode.gamemode keep their current game mode. Health, food and the removed
     * potion effects are not restored, and the Mod stays in the mods map until removePlayer.
     */
    public void disableModMode(Mod mod) {
        mod.setActive(false);
        mod.setVanish(false);
        Player player = mod.getPlayer();
        if (!player.hasPermission("modmode.gamemode"))
            player.setGameMode(GameMode.SURVIVAL);

        // Same version test as in enableModMode, now passing true.
        if (Bukkit.getVersion().contains("Paper") && (Bukkit.getVersion().contains("1.8") ||
                Bukkit.getVersion().contains("1.9") || Bukkit.getVersion().contains("1.10") ||
                Bukkit.getVersion().contains("1.11") || Bukkit.getVersion().contains("1.12"))) {
            try {
                Class<?> craftPlayer = Class.forName("org.bukkit.craftbukkit." + Utils.version + ".entity.CraftPlayer");
                craftPlayer.cast(player).getClass().getMethod("setAffectsSpawning", boolean.class).invoke(craftPlayer.cast(player), true);
            } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (Bukkit.getVersion().contains("Paper") && Bukkit.getVersion().contains("1.7")) {
            player.spigot().setAffectsSpawning(true);
        }

        player.spigot().setCollidesWithEntities(true);
        Utils.closeInventory(player);
        Utils.clearInventory(player);
        // Reads the arrays stored by enableModMode, so an enable must have run for this UUID
        // first.
        player.getInventory().setContents(inventoryContents.get(player.getUniqueId()));
        player.getInventory().setArmorContents(armorContents.get(player.getUniqueId()));
        Utils.updateInventory(player);

        // Dropped after restoring, so the saved items are given back once.
        inventoryContents.remove(player.getUniqueId());
        armorContents.remove(player.getUniqueId());

        player.sendMessage(Utils.translate(plugin.getLang().getString("ModMode" +
                ".toggle").replaceAll("%toggle%", "disable")));
    }

    public void removePlayer(UUID uuid) {
        mods.remove(uuid);
    }

    public Mod getMod(UUID uuid) {
        return mods.get(uuid);
    }

    public boolean isMod(UUID uuid) {
        return mods.containsKey(uuid);
    }

    /**
     * Returns the live map, not a copy; changes made through it alter the registry.
     */
    public Map<UUID, Mod> getMods() {
        return mods;
    }

    /**
     * A live view of the map's values, backed by the registry.
     */
    public Collection<Mod> getModsList() {
        return mods.values();
    }

    public ItemStack getRandom_TP() {
        return Random_TP;
    }

    public ItemStack getInspect() {
        return Inspect;
    }

    public ItemStack getMiner_TP() {
        return Miner_TP;
    }

    public ItemStack getFreeze() {
        return Freeze;
    }

    public ItemStack getReports() {
        return Reports;
    }

    public ItemStack getPhase() {
        return Phase;
    }

    public ItemStack getStaff_List() {
        return Staff_List;
    }

    public StaffInventory getStaffInventory() {
        return staffInventory;
    }

    /**
     * Returns the live map, so callers change it in place.
     */
    public HashMap<UUID, Integer> getMiners() {
        return miners;
    }
}
