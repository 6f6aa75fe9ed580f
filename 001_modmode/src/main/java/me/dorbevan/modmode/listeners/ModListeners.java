package me.dorbevan.modmode.listeners;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import me.dorbevan.modmode.ModMode;
import me.dorbevan.modmode.inventory.InspectInventory;
import me.dorbevan.modmode.manager.ModModeManager;
import me.dorbevan.modmode.methods.Mod;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Event handlers for joining players and for players in active mod mode: item tools, and blocking
 * world interaction.
 */
public class ModListeners implements Listener {

    private ModMode plugin = ModMode.getPlugin();
    private ModModeManager modModeManager = plugin.getModModeManager();

    public ModListeners()
    {
        // Registers itself on construction, so creating an instance is enough to make the handlers
        // live.
        plugin.getServer().getPluginManager().registerEvents(this, ModMode.getPlugin());
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event)
    {
        Player player = event.getPlayer();

        // Runs for every joining player so that already vanished mods stay hidden from them.
        modModeManager.updateVanish(player);
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("ModMode");

        // Throws if the config has no ModMode section, since section would be null.
        if(player.hasPermission("modmode.mod") && section.getBoolean("Active_On_Join")){
            modModeManager.addPlayer(player.getUniqueId());
            modModeManager.enableModMode(modModeManager.getMod(player.getUniqueId()));
        }
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent event)
    {
        Player player = event.getPlayer();

        // Players without the permission keep their entry when they leave.
        if(player.hasPermission("modmode.mod")){
            modModeManager.removePlayer(player.getUniqueId());
        }
    }

    @EventHandler
    public void onLeave(PlayerKickEvent event)
    {
        Player player = event.getPlayer();

        if(player.hasPermission("modmode.mod")){
            modModeManager.removePlayer(player.getUniqueId());
        }
    }

    @EventHandler
    public void onClick(PlayerInteractEvent event) {

        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        // Physical and empty-hand interactions carry no item and are ignored.
        if (item == null || item.getType() == Material.AIR) {
            return;
        }

        if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            Mod mod = modModeManager.getMod(player.getUniqueId());

            if (mod != null && mod.isActive()) {

                if (item.isSimilar(modModeManager.getRandom_TP())) {

                    event.setCancelled(true);

                    ArrayList<Player> listCache = new ArrayList<>(Bukkit.getOnlinePlayers());
                    // Other mods are excluded so the random teleport only picks players being
                    // watched.
                    ArrayList<Player> onlinePlayers = (ArrayList<Player>) listCache.stream().filter(other -> !modModeManager.isMod(other.getUniqueId())).collect(Collectors.toList());

                    if (onlinePlayers.isEmpty()) {
                        player.sendMessage(ChatColor.RED + "No players online");
                        return;
                    }

                    Player tp;

                    // nextInt needs a bound of at least 1; the empty case returned above, so size
                    // is 1 or more here.
                    if (onlinePlayers.size() == 1) {
                        tp = onlinePlayers.iterator().next();
                    } else {
                        int randInt = ThreadLocalRandom.current().nextInt(onlinePlayers.size());
                        tp = onlinePlayers.get(randInt);
                    }

                    // Runs as the moderator, so the teleport command's own permission rules apply
                    // to them.
                    Bukkit.dispatchCommand(player, "teleport " + tp.getName());

                } else if (item.isSimilar(modModeManager.getStaff_List())) {
                    plugin.getStaffInventory().open(player);
                } else if(item.isSimilar(modModeManager.getMine_TP())) {
                        // Miners are counted only in the moderator's current world, below Y 45.
                        event.setCancelled(true);

                        // Non-mod players in this world below Y 45 count as miners
                        List<Player> worldPlayers = player.getWorld().getPlayers().stream()
                                .filter(other -> !modModeManager.isMod(other.getUniqueId()) && other.getLocation().getY() < 45)
                                .collect(Collectors.toList());

                        if (worldPlayers.isEmpty()) {
                            player.sendMessage(ChatColor.RED + "No miners online");
                            return;
                        }

                        Player tp;

                        if (worldPlayers.size() == 1) {
                            tp = worldPlayers.iterator().next();
                        } else {
                            int randInt = ThreadLocalRandom.current().nextInt(worldPlayers.size());
                            tp = worldPlayers.get(randInt);
                        }

                    Bukkit.dispatchCommand(player, "teleport " + tp.getName());
                }
            }
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEntityEvent event)
    {

        if (!(event.getRightClicked() instanceof Player)) {
            return;
        }

        Player player = event.getPlayer();
        Player target = (Player) event.getRightClicked();

        Mod mod = modModeManager.getMod(player.getUniqueId());

        if (mod != null && mod.isActive()) {

            ItemStack item = player.getItemInHand();

            // getItemInHand may hold air rather than null when the hand is empty.
            if (item == null || item.getType() == Material.AIR) {
                return;
            }

            if (item.isSimilar(modModeManager.getInspect())) {
                InspectInventory.openInspectInventory(player, target);

                player.sendMessage(ChatColor.BLUE + "Now opening the inventory of " + ChatColor.GREEN + target.getDisplayName() + ChatColor.BLUE + ".");

            }else if(item.isSimilar(modModeManager.getFreeze())){
                ConfigurationSection section = plugin.getConfig().getConfigurationSection("ModMode");
                // The freeze command name comes from config, so any command taking a player name
                // can be plugged in.
                Bukkit.dispatchCommand(player, section.getString("Command_Freeze") + " " + target.getName());
            }
        }
    }

    /**
     * Runs last so the off-on cycle reapplies mod items and state after other plugins handled the
     * world change.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onChangeWorld(PlayerChangedWorldEvent event) {

        Player player = event.getPlayer();

        Mod mod = modModeManager.getMod(player.getUniqueId());

        if (mod != null && mod.isActive()) {
            modModeManager.disableModMode(mod);
            modModeManager.enableModMode(mod);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onDrop(PlayerDropItemEvent event)
    {

        Player player = event.getPlayer();
        Mod mod = modModeManager.getMod(player.getUniqueId());

        if (mod != null && mod.isActive()) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {

        Player player = event.getPlayer();
        Mod mod = modModeManager.getMod(player.getUniqueId());

        if (mod != null && mod.isActive()) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPickupItem(PlayerPickupItemEvent event) {

        Player player = event.getPlayer();
        Mod mod = modModeManager.getMod(player.getUniqueId());

        if (mod != null && mod.isActive()) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {

        Player player = event.getPlayer();
        Mod mod = modModeManager.getMod(player.getUniqueId());

        if (mod != null && mod.isActive()) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockDamage(BlockDamageEvent event)
    {

        Player player = event.getPlayer();
        Mod mod = modModeManager.getMod(player.getUniqueId());

        if (mod != null && mod.isActive()) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerGameModeChange(PlayerGameModeChangeEvent event)
    {

        Player player = event.getPlayer();
        Mod mod = modModeManager.getMod(player.getUniqueId());

        if (mod != null && mod.isActive()) {
            // While mod mode is active only a switch to creative is allowed; every other game mode
            // change is cancelled.
            if (event.getNewGameMode() != GameMode.CREATIVE) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerDamage(EntityDamageByEntityEvent event)
    {

        // Only direct player hits are blocked; projectiles fired by a mod have a non-player
        // damager and pass through.
        if (event.getDamager() instanceof Player) {
            Player player = (Player) event.getDamager();
            Mod mod = modModeManager.getMod(player.getUniqueId());

            if (mod != null && mod.isActive()) {
                event.setCancelled(true);
            }
        }
    }
}
