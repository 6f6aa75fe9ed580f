/*
 * Enforces the rules and tools of moderator mode, and relays staff chat and command spying to
 * staff. Each handler looks up the player's Mod through ModModeManager. A null Mod means the
 * player has no staff entry, and most handlers act only when the Mod is also active. Joining can
 * turn mod mode on through a config flag, quitting or being kicked removes the staff entry, and
 * changing world re-applies mod mode. Held items are matched against the manager's tool stacks
 * with isSimilar, and the inspect and freeze tools share an "interact" cooldown from Cooldowns.
 */
package me.dorbevan.modmode.listeners;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import me.dorbevan.modmode.ModMode;
import me.dorbevan.modmode.commands.Freeze;
import me.dorbevan.modmode.inventory.InspectInventory;
import me.dorbevan.modmode.manager.ModModeManager;
import me.dorbevan.modmode.methods.Mod;
import me.dorbevan.modmode.utils.Cooldowns;
import me.dorbevan.modmode.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class ModListeners implements Listener {

    private ModMode plugin = ModMode.getPlugin();
    private ModModeManager modModeManager = plugin.getModModeManager();

    /**
     * The "interact" cooldown is created here before onInteract can query or add to it, so this
     * constructor must run before any staff interaction is handled.
     */
    public ModListeners() {
        plugin.getServer().getPluginManager().registerEvents(this, ModMode.getPlugin());
        Cooldowns.createCooldown("interact", 1L);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Runs for every joining player, staff or not, before the permission check.
        modModeManager.updateVanish(player);
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("ModMode");
        // Requires a ModMode section in the config, because getConfigurationSection returns null
        // when the section is absent. The player is added to the manager before their Mod is
        // looked up and enabled.
        if (player.hasPermission("modmode.mod") && section.getBoolean("activeonjoin")) {
            modModeManager.addPlayer(player.getUniqueId());
            modModeManager.enableModMode(modModeManager.getMod(player.getUniqueId()));
        }
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // Removal depends on the permission the player holds at the moment they leave, so this
        // handler does not remove a player who has lost it.
        if (player.hasPermission("modmode.mod")) {
            modModeManager.removePlayer(player.getUniqueId());
        }
    }

    @EventHandler
    public void onLeave(PlayerKickEvent event) {
        Player player = event.getPlayer();
        if (player.hasPermission("modmode.mod")) {
            modModeManager.removePlayer(player.getUniqueId());
        }
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();
        // Each online player with a Mod receives spy messages. The flags are checked in the order
        // all, staff, user, and only the first one set applies: a staff member with both staff and
        // user spying set sees only commands from players who have a Mod. The command text
        // includes its leading slash.
        Bukkit.getOnlinePlayers().forEach(staff -> {
            Mod staffMod = modModeManager.getMod(staff.getUniqueId());
            if (staffMod != null) {
                Mod mod = modModeManager.getMod(player.getUniqueId());
                if (staffMod.isSpyCommandAll()) {
                    staff.sendMessage(Utils.translate(plugin.getLang().getString("Command.SPY.all").replaceAll("%name%", player.getName())
                            .replace("%command%", event.getMessage())));
                } else if (staffMod.isSpyCommandStaff()) {
                    if (mod != null) {
                        staff.sendMessage(Utils.translate(plugin.getLang().getString("Command.SPY.staff").replaceAll("%name%", player.getName())
                                .replace("%command%", event.getMessage())));
                    }
                } else if (staffMod.isSpyCommandUser()) {
                    if (mod == null) {
                        staff.sendMessage(Utils.translate(plugin.getLang().getString("Command.SPY.user").replaceAll("%name%", player.getName())
                                .replace("%command%", event.getMessage())));
                    }
                }
            }
        });
    }

    @EventHandler
    public void onClick(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();
        // Clicks with an empty hand end here, before any Mod lookup.
        if (item == null || item.getType() == Material.AIR) return;
        // Only right clicks trigger tools, so left clicks and physical actions fall through.
        if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            Mod mod = modModeManager.getMod(player.getUniqueId());
            if (mod == null || !mod.isActive()) return;
            if (item.isSimilar(modModeManager.getRandom_TP())) {
                event.setCancelled(true);
                ArrayList<Player> listCache = new ArrayList<>(Bukkit.getOnlinePlayers());
                // Candidates are online players for whom isMod is false, so staff are never
                // chosen.
                List<Player> onlinePlayers = listCache.stream().filter(other -> !modModeManager.isMod(other.getUniqueId())).collect(Collectors.toList());
                if (onlinePlayers.isEmpty()) {
                    player.sendMessage(ChatColor.RED + "No players online");
                    return;
                }
                Player tp;
                if (onlinePlayers.size() == 1) {
                    tp = onlinePlayers.iterator().next();
                } else {
                    // nextInt(n) returns a value from 0 to n-1, which is always a valid index.
                    // With 3 candidates the result is 0, 1 or 2.
                    int randInt = ThreadLocalRandom.current().nextInt(onlinePlayers.size());
                    tp = onlinePlayers.get(randInt);
                }
                // The teleport runs the server's tp command as the clicking player, so that
                // command's own permission check applies.
                Bukkit.dispatchCommand(player, "tp " + tp.getName());
                return;
            }
            if (item.isSimilar(modModeManager.getStaff_List())) {
                event.setCancelled(true);
                plugin.getModModeManager().getStaffInventory().open(player);
                return;
            }
            if (item.isSimilar(modModeManager.getMiner_TP())) {
                event.setCancelled(true);
                // The miners map is filled by MinersListeners with players who broke ore in the
                // last five minutes. Its keys are copied into a list so that a random index can be
                // taken.
                List<UUID> miners = Lists.newArrayList(modModeManager.getMiners().keySet());
                if (miners.isEmpty()) {
                    player.sendMessage(ChatColor.RED + "No miners online");
                    return;
                }
                UUID utp;
                if (miners.size() == 1) {
                    utp = miners.iterator().next();
                } else {
                    int randInt = ThreadLocalRandom.current().nextInt(miners.size());
                    utp = miners.get(randInt);
                }
                Player tp = Bukkit.getPlayer(utp);
                // A single random pick is tried; if that player is offline, a mod, or at Y 45 or
                // above, nothing happens and no message is sent, so the staff member must click again.
                if (tp == null || modModeManager.isMod(utp) || tp.getLocation().getY() >= 45) return;
                Bukkit.dispatchCommand(player, "tp " + tp.getName());
                return;
            }
            if (item.isSimilar(modModeManager.getReports())) {
                event.setCancelled(true);
                plugin.getReportManager().getReportsMenu().openMenu(player);
                return;
            }
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEntityEvent event) {
        // Only right clicks on players are handled; clicks on other entities return at once.
        if (!(event.getRightClicked() instanceof Player)) return;
        Player player = event.getPlayer();
        Player target = (Player) event.getRightClicked();
        Mod mod = modModeManager.getMod(player.getUniqueId());
        if (mod == null || !mod.isActive()) return;
        ItemStack item = player.getItemInHand();
        if(item == null || item.getType() == Material.AIR) return;
        // An active cooldown drops the click silently, before any tool is matched. The cooldown is
        // started only after an inspect or a freeze, so clicking with other items never starts it.
        if (Cooldowns.isOnCooldown("interact", player)) return;
        if (item.isSimilar(modModeManager.getInspect())) {
            event.setCancelled(true);
            InspectInventory.openInspectInventory(player, target);
            player.sendMessage(Utils.translate(plugin.getLang().getString("ModMode.inspect").replaceAll("%name%", target.getName())));
            Cooldowns.addCooldown("interact", player, 1);
        } else if (item.isSimilar(modModeManager.getFreeze())) {
            event.setCancelled(true);
            // Freeze acts as a toggle. The map holds the target's UUID mapped to the UUID of the
            // staff member who froze them, and an existing entry is removed whoever set it.
            if (Freeze.getFreezePlayers().containsKey(target.getUniqueId())) {
                Freeze.getFreezePlayers().remove(target.getUniqueId());
                player.sendMessage(Utils.translate(plugin.getLang().getString("Freeze.unfreezemsgstaff").replaceAll("%name%", target.getName())));
                target.sendMessage(Utils.translate(plugin.getLang().getString("Freeze.unfreezemsg")));
            } else {
                Freeze.getFreezePlayers().put(target.getUniqueId(), player.getUniqueId());
                player.sendMessage(Utils.translate(plugin.getLang().getString("Freeze.freezemsgstaff").replaceAll("%name%", target.getName())));
                target.sendMessage(Utils.translate(plugin.getLang().getString("Freeze.freezemsg")));
            }
            Cooldowns.addCooldown("interact", player, 1);
        }
    }

    /**
     * MONITOR priority runs this after all other handlers. Disabling and then enabling, in that
     * order, re-applies mod mode after the world change.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onChangeWorld(PlayerChangedWorldEvent event) {
        Player player = event.getPlayer();
        Mod mod = modModeManager.getMod(player.getUniqueId());
        if (mod == null || !mod.isActive()) return;
        modModeManager.disableModMode(mod);
        modModeManager.enableModMode(mod);
    }

    @EventHandler(ignoreCancelled = true)
    public void onDrop(PlayerDropItemEvent event) {
        Player player = event.getPlayer();
        Mod mod = modModeManager.getMod(player.getUniqueId());
        if (mod == null || !mod.isActive()) return;
        // Removing the dropped item entity, rather than cancelling the event, means the item
        // leaves the inventory and is deleted instead of being returned.
        event.getItemDrop().remove();
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        String message = event.getMessage().replaceAll("%", "%%");
        String name = player.getDisplayName().replace("%", "%%");
        Iterator<Player> iterator = event.getRecipients().iterator();
        Mod playerMod = modModeManager.getMod(player.getUniqueId());
        // Chat from players without a Mod passes through unchanged.
        if(playerMod == null) return;
        if(playerMod.isStaffChat()) {
            // Recipients without a Mod are removed, and so are staff whose isToggleStaffChat is
            // false. Of a regular player, a staff member with the toggle on and one with it off,
            // only the second keeps the message. The sender is in the recipient set too and is
            // filtered by the same rule.
            while (iterator.hasNext()) {
                Mod mod = modModeManager.getMod(iterator.next().getUniqueId());
                if (mod == null && playerMod.isStaffChat()) {
                    iterator.remove();
                    continue;
                }
                if (mod != null && !mod.isToggleStaffChat() && playerMod.isStaffChat()) {
                    iterator.remove();
                }
            }
            // The format embeds name and message directly rather than using %1$s/%2$s, which is
            // why both were escaped above.
            event.setFormat(Utils.translate(plugin.getLang().getString("StaffChat.format").replace("%name%", name).replace("%message%", message)));
        }
    }


    @EventHandler(ignoreCancelled = true, priority = EventPriority.NORMAL)
    public void onInventoryClick(InventoryClickEvent event) {
        HumanEntity humanEntity = event.getWhoClicked();
        if (humanEntity instanceof Player) {
            Player player = (Player) humanEntity;
            ItemStack stack = event.getCurrentItem();
            if (stack == null || stack.getType() == Material.AIR) return;
            Mod mod = modModeManager.getMod(player.getUniqueId());
            if (mod == null || !mod.isActive()) return;
            // While mod mode is active, any of the six tool stacks is locked in its slot, and
            // other items can still be moved.
            if (stack.isSimilar(modModeManager.getReports())
                    || stack.isSimilar(modModeManager.getInspect())
                    || stack.isSimilar(modModeManager.getStaff_List())
                    || stack.isSimilar(modModeManager.getRandom_TP())
                    || stack.isSimilar(modModeManager.getFreeze())
                    || stack.isSimilar(modModeManager.getMiner_TP())) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {

        Player player = event.getPlayer();
        Mod mod = modModeManager.getMod(player.getUniqueId());

        // Placing, picking up, breaking and damaging blocks are all blocked by the same check: a
        // non-null Mod that is active.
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

        // MinersListeners also handles BlockBreakEvent and does not set ignoreCancelled, so it
        // receives the event whether or not it is cancelled here.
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
            // An active mod can switch only to CREATIVE; a change to any other mode, such as
            // survival, is cancelled.
            if (event.getNewGameMode() != GameMode.CREATIVE) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerDamage(EntityDamageByEntityEvent event)
    {

        // Only damage whose direct damager is a Player is blocked. Bukkit reports the projectile
        // itself as the damager for projectile hits, so those do not match this check.
        if (event.getDamager() instanceof Player) {
            Player player = (Player) event.getDamager();
            Mod mod = modModeManager.getMod(player.getUniqueId());

            if (mod != null && mod.isActive()) {
                event.setCancelled(true);
            }
        }
    }
}
