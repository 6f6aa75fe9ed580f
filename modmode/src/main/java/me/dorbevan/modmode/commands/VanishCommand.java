/*
 * Handles the vanish command by flipping the vanish flag on the Mod record that the plugin's
 * ModModeManager holds for a player's UUID. With no arguments, the sender toggles their own flag.
 * With a name, it toggles an online target's flag and tells both players. Checks run in order: the
 * sender must be a player and hold modmode.vanish, and the target form also needs
 * modmode.togglevanish.
 */
package me.dorbevan.modmode.commands;

import me.dorbevan.modmode.ModMode;
import me.dorbevan.modmode.manager.ModModeManager;
import me.dorbevan.modmode.methods.Mod;
import me.dorbevan.modmode.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class VanishCommand implements CommandExecutor {

    /**
     * Looked up once, when the executor is constructed, so the plugin's manager must already exist
     * at that point.
     */
    ModModeManager modModeManager = ModMode.getPlugin().getModModeManager();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only Players.");
            return true;
        }

        Player player = (Player) sender;

        // Permission failures return silently, with no message to the sender.
        if (!player.hasPermission("modmode.vanish")) {
            return true;
        }

        if (args.length <= 0) {
            Mod mod = modModeManager.getMod(player.getUniqueId());

            // A player with no Mod record in the manager gets no change and no message; the same
            // holds for a target below.
            if (mod == null) {
                return true;
            }

            if (mod.isVanish()) {
                mod.setVanish(false);
                player.sendMessage(Utils.translate("&eVanish disable."));
            } else {
                mod.setVanish(true);
                player.sendMessage(Utils.translate("&eVanish enable."));
            }
        } else {
            if (!player.hasPermission("modmode.togglevanish")) {
                return true;
            }

            Player target = Bukkit.getPlayer(args[0]);

            if (target == null) {
                player.sendMessage(ChatColor.RED + "Player not found.");
                return true;
            }

            Mod mod = modModeManager.getMod(target.getUniqueId());

            if (mod == null) {
                return true;
            }

            if (mod.isVanish()) {
                mod.setVanish(false);
                player.sendMessage(Utils.translate("&eVanish for " + target.getName() + " disable."));
                target.sendMessage(Utils.translate("&eVanish disable."));
            } else {
                mod.setVanish(true);
                player.sendMessage(Utils.translate("&eVanish for " + target.getName() + " enable."));
                target.sendMessage(Utils.translate("&eVanish enable."));
            }
        }

        // Every branch returns true, so Bukkit never shows the command's usage text.
        return true;
    }
}
