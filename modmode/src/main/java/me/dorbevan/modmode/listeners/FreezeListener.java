package me.dorbevan.modmode.listeners;

import me.dorbevan.modmode.ModMode;
import me.dorbevan.modmode.commands.Freeze;
import me.dorbevan.modmode.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Keeps frozen players where they stand, and tells the staff member who froze a player when that
 * player leaves.
 */
public class FreezeListener implements Listener {

    private ModMode plugin = ModMode.getPlugin();

    public FreezeListener() {
        plugin.getServer().getPluginManager().registerEvents(this, ModMode.getPlugin());
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        // Players not in the freeze map are never touched.
        if (!Freeze.getFreezePlayers().containsKey(event.getPlayer().getUniqueId())) return;
        Location from = event.getFrom();
        Location to = event.getTo();
        // Only a change of position is stopped, so a frozen player can still look around.
        if (from.getX() != to.getX() || from.getY() != to.getY() || from.getZ() != to.getZ()) {
            // Cancelling the move returns the player to the from location.
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // The freeze entry is left in place on quit, so a frozen player who rejoins is still
        // frozen.
        if (!Freeze.getFreezePlayers().containsKey(player.getUniqueId())) return;
        Player staff = Bukkit.getPlayer(Freeze.getFreezePlayers().get(player.getUniqueId()));
        // If the staff member who froze them is offline, nobody is told.
        if (staff != null) {
            staff.sendMessage(Utils.translate(plugin.getLang().getString("Freeze.leavemsg").replace("%name%", player.getName())));
        }
    }
}
