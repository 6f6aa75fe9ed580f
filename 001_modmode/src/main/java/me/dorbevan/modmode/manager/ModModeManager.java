package me.dorbevan.modmode.manager;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.UUID;

import me.dorbevan.modmode.ModMode;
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
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

/**
 * Tracks staff members and their mod-mode tool items, and stores each player's inventory while mod
 * mode is active so it can be put back afterwards.
 */
public class ModModeManager {
    private final ModMode plugin = ModMode.getPlugin();
    private final Map<UUID, Mod> mods;
    Configuration config =  plugin.getConfig();
    private ItemStack Random_TP;
    private ItemStack Inspect;
    private ItemStack Mine_TP;
    private ItemStack Freeze;
    private ItemStack Staff_List;
    private Map<UUID, PlayerInventory> cacheInventory;

    public ModModeManager() {
        this.mods = Maps.newHashMap();
        this.cacheInventory = Maps.newHashMap();

        loadItems();
    }

    /**
     * Builds the five tool items from the "Items" config section. If that section is missing, a
     * lookup returns null and this throws. If a "data" value does not parse as a byte,
     * Byte.parseByte throws NumberFormatException.
     */
    public void loadItems() {
        ConfigurationSection section = this.config.getConfigurationSection("Items");

        Random_TP = new ItemBuilder(Material.getMaterial(section.getString("Random_TP.item")), 1, Byte.parseByte(section.getString("Random_TP.data")))
                .displayName(Utils.translate(section.getString("Random_TP.name")))
                .lore(Utils.translate(section.getStringList("Random_TP.lore")))
                .build();

        Inspect = new ItemBuilder(Material.getMaterial(section.getString("Inspect.item")), 1, Byte.parseByte(section.getString("Inspect.data")))
                .displayName(Utils.translate(section.getString("Inspect.name")))
                .lore(Utils.translate(section.getStringList("Inspect.lore")))
                .build();

        Mine_TP = new ItemBuilder(Material.getMaterial(section.getString("Mine_TP.item")), 1, Byte.parseByte(section.getString("Mine_TP.data")))
                .displayName(Utils.translate(section.getString("Mine_TP.name")))
                .lore(Utils.translate(section.getStringList("Mine_TP.lore")))
                .build();

        Freeze = new ItemBuilder(Material.getMaterial(section.getString("Freeze.item")), 1, Byte.parseByte(section.getString("Freeze.data")))
                .displayName(Utils.translate(section.getString("Freeze.name")))
                .lore(Utils.translate(section.getStringList("Freeze.lore")))
                .build();

        Staff_List = new ItemBuilder(Material.getMaterial(section.getString("Staff_List.item")), 1, Byte.parseByte(section.getString("Staff_List.data")))
                .displayName(Utils.translate(section.getString("Staff_List.name")))
                .lore(Utils.translate(section.getStringList("Staff_List.lore")))
                .build();

    }

    /**
     * Returns the existing Mod when the UUID is already registered, so calling this twice never
     * replaces that player's state.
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
     * Settles what the given player sees of every vanished mod: a registered mod sees them, anyone
     * else has them hidden. Only vanished mods are handled here.
     */
    public void updateVanish(Player player) {
        mods.forEach((uuid, mod) ->  {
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

    public void enableModMode(Mod mod) {
        mod.setActive(true);
        // The vanish state is read from the live plugin config, while item slots below come from
        // the config captured when this manager was built.
        ConfigurationSection section2 = plugin.getConfig().getConfigurationSection("ModMode");
        mod.setVanish(section2.getBoolean("Vanish_On_Join"));
        Player player = mod.getPlayer();
        ConfigurationSection section = this.config.getConfigurationSection("Items");

        player.setGameMode(GameMode.CREATIVE);
        player.setFireTicks(0);
        player.setFoodLevel(20);
        player.setHealth(player.getMaxHealth());
        player.spigot().setAffectsSpawning(false);

        for (PotionEffect potionEffect : player.getActivePotionEffects()) {
            player.removePotionEffect(potionEffect.getType());
        }

        Utils.closeInventory(player);
        // The cache has to be filled before the inventory is cleared, because disableModMode
        // restores from this entry.
        this.cacheInventory.put(player.getUniqueId(), player.getInventory());
        Utils.clearInventory(player);
        player.getInventory().setItem(section.getInt("Random_TP.slot"), Random_TP);
        player.getInventory().setItem(section.getInt("Inspect.slot"), Inspect);
        player.getInventory().setItem(section.getInt("Mine_TP.slot"), Mine_TP);
        player.getInventory().setItem(section.getInt("Freeze.slot"), Freeze);
        player.getInventory().setItem(section.getInt("Staff_List.slot"), Staff_List);
        Utils.updateInventory(player);
        player.sendMessage(Utils.translate("&eYour Mod Mode has been enable."));
    }

    /**
     * Expects enableModMode to have run first for this player. Without a cached entry,
     * tempInventory is null and the restore throws.
     */
    public void disableModMode(Mod mod) {
        mod.setActive(false);
        mod.setVanish(false);
        Player player = mod.getPlayer();
        PlayerInventory inventory = player.getInventory();
        // Players with modmode.gamemode keep their current game mode.
        if (!player.hasPermission("modmode.gamemode"))
            player.setGameMode(GameMode.SURVIVAL);
        player.spigot().setAffectsSpawning(true);
        player.spigot().setCollidesWithEntities(true);
        Utils.closeInventory(player);
        // The inventory is cleared before restoring, so no tool items stay in slots the saved
        // contents leave empty.
        Utils.clearInventory(player);
        PlayerInventory tempInventory = this.cacheInventory.get(player.getUniqueId());
        // Armor is restored separately from the main contents.
        inventory.setArmorContents(tempInventory.getArmorContents());
        inventory.setContents(tempInventory.getContents());
        Utils.updateInventory(player);
        // The cache entry is dropped only after the restore, so calling this again without
        // re-enabling fails.
        this.cacheInventory.remove(player.getUniqueId());
        player.sendMessage(Utils.translate("&eYour Mod Mode has been disable."));
    }

    /**
     * Removes only the Mod entry and leaves any cached inventory alone.
     */
    public void removePlayer(UUID uuid) {
        mods.remove(uuid);
    }

    public Mod getMod(UUID uuid) {
        return mods.get(uuid);
    }

    public boolean isMod(UUID uuid) {
        return mods.containsKey(uuid);
    }

    public Map<UUID, Mod> getMods() {
        return mods;
    }

    public ItemStack getRandom_TP() {
        return Random_TP;
    }

    public ItemStack getInspect() {
        return Inspect;
    }

    public ItemStack getMine_TP() {
        return Mine_TP;
    }

    public ItemStack getFreeze() {
        return Freeze;
    }

    public ItemStack getStaff_List() {
        return Staff_List;
    }

}
