package me.dorbevan.modmode.listeners;

import me.dorbevan.modmode.ModMode;
import me.dorbevan.modmode.manager.ModModeManager;
import me.dorbevan.modmode.methods.Mod;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Makes a vanished mod seen again when they leave, before ModListeners drops their Mod record.
 */
public class VanishListener implements Listener {

    /**
     * Field initializers run before the constructor, so the plugin and its ModModeManager must
     * already exist when this listener is created.
     */
    private ModMode plugin = ModMode.getPlugin();
    private ModModeManager modModeManager = plugin.getModModeManager();

    public VanishListener() {
        // Registration happens on construction, so every new instance adds another set of
        // handlers.
        plugin.getServer().getPluginManager().registerEvents(this, ModMode.getPlugin());
    }

    /**
     * Both run at LOWEST so they come before ModListeners.onLeave, which drops the record.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onLeave(PlayerQuitEvent event) {
        show(event.getPlayer());
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onLeave(PlayerKickEvent event) {
        show(event.getPlayer());
    }

    private void show(Player player) {
        Mod mod = modModeManager.getMod(player.getUniqueId());
        if (mod != null && mod.isVanish()) {
            mod.setVanish(false);
        }
    }
}
