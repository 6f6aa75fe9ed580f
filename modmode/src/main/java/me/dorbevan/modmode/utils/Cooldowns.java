package me.dorbevan.modmode.utils;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Named per-player cooldowns, each player's entry holding the time in epoch milliseconds when it
 * ends.
 */
public class Cooldowns {

    private static Map<String, Map<UUID, Long>> cooldowns = Maps.newHashMap();

    /**
     * Creates the named cooldown, empty; each entry gets its length in addCooldown.
     */
    public static void createCooldown(String name, long seconds) {
        cooldowns.put(name, Maps.newHashMap());
    }

    public static void addCooldown(String name, Player player, long seconds) {
        // The name must have been made by createCooldown, or get returns null and this throws. For
        // example, 30 seconds at 1000000 ms ends at 1030000 ms.
        cooldowns.get(name).put(player.getUniqueId(), System.currentTimeMillis() + seconds * 1000);
    }

    public static boolean isOnCooldown(String name, Player player) {
        Long end = cooldowns.get(name).get(player.getUniqueId());
        // The comparison is strict, so at exactly the end time the cooldown is already over.
        return end != null && System.currentTimeMillis() < end;
    }
}
