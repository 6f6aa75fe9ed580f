package me.dorbevan.modmode.commands;

import me.dorbevan.modmode.ModMode;
import me.dorbevan.modmode.manager.ModModeManager;
import me.dorbevan.modmode.methods.Mod;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Toggles mod mode for the sender, or for a named online player when an argument is given.
 */
public class ModCommand implements CommandExecutor {

    /**
     * Resolved once at construction, so the plugin must be enabled before this executor is
     * created.
     */
    ModModeManager modModeManager = ModMode.getPlugin().getModModeManager();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only Players.");
            return true;
        }

        Player player = (Player) sender;

        // Players without permission get no message; returning true also suppresses the usage
        // text.
        if (!player.hasPermission("modmode.mod")) {
            return true;
        }

        if (args.length <= 0) {
            Mod mod = ModMode.getPlugin().getModModeManager().getMod(player.getUniqueId());

            // First use creates the entry and always enables it; later uses flip the active state.
            if (mod == null) {
                modModeManager.addPlayer(player.getUniqueId());
                mod = modModeManager.getMod(player.getUniqueId());
                modModeManager.enableModMode(mod);
            } else {
                if (mod.isActive()) {
                    modModeManager.disableModMode(mod);
                } else {
                    modModeManager.enableModMode(mod);
                }
            }
        } else {

            // Targeting another player needs a second permission on top of modmode.mod checked
            // above.
            if (!player.hasPermission("modmode.togglemod")) {
                return true;
            }

            Player target = Bukkit.getPlayer(args[0]);

            if (target == null) {
                player.sendMessage(ChatColor.RED + "Player not found.");
                return true;
            }

            Mod mod = ModMode.getPlugin().getModModeManager().getMod(target.getUniqueId());

            // Both null branches do the same thing, so the target is enrolled whatever its own
            // permissions are.
            if (mod == null && player.hasPermission("modmode.mod")) {
                modModeManager.addPlayer(target.getUniqueId());
                mod = modModeManager.getMod(target.getUniqueId());
                modModeManager.enableModMode(mod);
            } else if (mod == null) {
                modModeManager.addPlayer(target.getUniqueId());
                mod = modModeManager.getMod(target.getUniqueId());
                modModeManager.enableModMode(mod);
            } else {
                if (mod.isActive()) {
                    modModeManager.disableModMode(mod);
                } else {
                    modModeManager.enableModMode(mod);
                }
            }
        }

        // Returning false after a successful toggle makes Bukkit also send the command's usage
        // message.
        return false;
    }
}
