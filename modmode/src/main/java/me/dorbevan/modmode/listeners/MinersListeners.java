/*
 * Tracks which players have recently mined ore and how many ore blocks each has broken, storing
 * the counts in the miners map held by ModModeManager. Each ore break adds one to the player's
 * count and sets their expiry to five minutes after that break. A task repeating every tick
 * removes the player from the miners map once that expiry has passed. ModListeners reads the map's
 * keys for its miner teleport tool, so a player stays a teleport target only while their window is
 * open.
 */
package me.dorbevan.modmode.listeners;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.UUID;

import me.dorbevan.modmode.ModMode;
import me.dorbevan.modmode.manager.ModModeManager;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class MinersListeners implements Listener {

    /**
     * Both fields are resolved when the object is built, so ModMode.getPlugin() and its
     * ModModeManager must already exist before this listener is constructed.
     */
    private ModMode plugin = ModMode.getPlugin();
    private ModModeManager modModeManager = plugin.getModModeManager();

    /**
     * Player UUID to the epoch-millisecond time at which their mining window ends; a new ore break
     * overwrites the entry, which extends the window.
     */
    private Map<UUID, Long> cooldown = Maps.newHashMap();

    /**
     * Registering and starting the timer both happen here, so building one instance is all that is
     * needed to activate this class.
     */
    public MinersListeners() {
        Bukkit.getPluginManager().registerEvents(this, plugin);
        // Drops players from the miners list once their mining window has expired
        new BukkitRunnable() {
            @Override
            public void run() {
                // runTaskTimer runs on the main server thread with a delay of 1 tick and a period
                // of 1 tick, so the check happens every tick and does not interleave with onBreak,
                // which Bukkit also fires on that thread. Once an entry has expired, the removal
                // repeats on each tick, and removing an absent key leaves the map unchanged.
                cooldown.forEach((uuid, end) -> {
                    if(System.currentTimeMillis() >= end) modModeManager.getMiners().remove(uuid);
                });
            }
        }.runTaskTimer(plugin, 1, 1);
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlock();
        // Only the listed ore materials count, and each case runs the same steps. Both redstone
        // ore materials are listed because redstone ore turns into GLOWING_REDSTONE_ORE when
        // touched, so a lit block still counts.
        switch (block.getType()) {
            case COAL_ORE:
                // A first break stores 1 and later breaks add 1, so three ore breaks in a row
                // leave the count at 3.
                if (modModeManager.getMiners().containsKey(player.getUniqueId())) {
                    modModeManager.getMiners().put(player.getUniqueId(), modModeManager.getMiners().get(player.getUniqueId()) + 1);
                } else {
                    modModeManager.getMiners().put(player.getUniqueId(), 1);
                }
                // 1000 * 60 * 5 = 300000 ms, which is five minutes from this break. Breaking any
                // listed ore before the window ends restarts the five minutes.
                cooldown.put(player.getUniqueId(), System.currentTimeMillis() + (1000 * 60 * 5));
                break;
            case DIAMOND_ORE:
                if (modModeManager.getMiners().containsKey(player.getUniqueId())) {
                    modModeManager.getMiners().put(player.getUniqueId(), modModeManager.getMiners().get(player.getUniqueId()) + 1);
                } else {
                    modModeManager.getMiners().put(player.getUniqueId(), 1);
                }
                cooldown.put(player.getUniqueId(), System.currentTimeMillis() + (1000 * 60 * 5));
                break;
            case EMERALD_ORE:
                if (modModeManager.getMiners().containsKey(player.getUniqueId())) {
                    modModeManager.getMiners().put(player.getUniqueId(), modModeManager.getMiners().get(player.getUniqueId()) + 1);
                } else {
                    modModeManager.getMiners().put(player.getUniqueId(), 1);
                }
                cooldown.put(player.getUniqueId(), System.currentTimeMillis() + (1000 * 60 * 5));
                break;
            case GOLD_ORE:
                if (modModeManager.getMiners().containsKey(player.getUniqueId())) {
                    modModeManager.getMiners().put(player.getUniqueId(), modModeManager.getMiners().get(player.getUniqueId()) + 1);
                } else {
                    modModeManager.getMiners().put(player.getUniqueId(), 1);
                }
                cooldown.put(player.getUniqueId(), System.currentTimeMillis() + (1000 * 60 * 5));
                break;
            case GLOWING_REDSTONE_ORE:
                if (modModeManager.getMiners().containsKey(player.getUniqueId())) {
                    modModeManager.getMiners().put(player.getUniqueId(), modModeManager.getMiners().get(player.getUniqueId()) + 1);
                } else {
                    modModeManager.getMiners().put(player.getUniqueId(), 1);
                }
                cooldown.put(player.getUniqueId(), System.currentTimeMillis() + (1000 * 60 * 5));
                break;
            case IRON_ORE:
                if (modModeManager.getMiners().containsKey(player.getUniqueId())) {
                    modModeManager.getMiners().put(player.getUniqueId(), modModeManager.getMiners().get(player.getUniqueId()) + 1);
                } else {
                    modModeManager.getMiners().put(player.getUniqueId(), 1);
                }
                cooldown.put(player.getUniqueId(), System.currentTimeMillis() + (1000 * 60 * 5));
                break;
            case LAPIS_ORE:
                if (modModeManager.getMiners().containsKey(player.getUniqueId())) {
                    modModeManager.getMiners().put(player.getUniqueId(), modModeManager.getMiners().get(player.getUniqueId()) + 1);
                } else {
                    modModeManager.getMiners().put(player.getUniqueId(), 1);
                }
                cooldown.put(player.getUniqueId(), System.currentTimeMillis() + (1000 * 60 * 5));
                break;
            case QUARTZ_ORE:
                if (modModeManager.getMiners().containsKey(player.getUniqueId())) {
                    modModeManager.getMiners().put(player.getUniqueId(), modModeManager.getMiners().get(player.getUniqueId()) + 1);
                } else {
                    modModeManager.getMiners().put(player.getUniqueId(), 1);
                }
                cooldown.put(player.getUniqueId(), System.currentTimeMillis() + (1000 * 60 * 5));
                break;
            case REDSTONE_ORE:
                if (modModeManager.getMiners().containsKey(player.getUniqueId())) {
                    modModeManager.getMiners().put(player.getUniqueId(), modModeManager.getMiners().get(player.getUniqueId()) + 1);
                } else {
                    modModeManager.getMiners().put(player.getUniqueId(), 1);
                }
                cooldown.put(player.getUniqueId(), System.currentTimeMillis() + (1000 * 60 * 5));
                break;
            default:
                // Any other block leaves both maps unchanged.
                return;
        }
    }
}
