/*
 * Toggles a moderator's vanish flag on the Mod record kept by the ModModeManager. With no argument
 * the sender toggles their own flag. With a player name the sender toggles that player's flag, and
 * both players are told the result. Message texts come from the plugin's language config, with
 * %toggle% and %other% filled in before colour codes are translated.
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

public class Vanish implements CommandExecutor {

    /**
     * Both fields are read once in the constructor, so the executor must be created after the
     * plugin can return its manager.
     */
    private ModModeManager modModeManager;
    private ModMode plugin;

    public Vanish() {
        this.modModeManager = ModMode.getPlugin().getModModeManager();
        this.plugin = ModMode.getPlugin();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The cast to Player below depends on this check, so console and command-block senders
        // stop here.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only Players.");
            return true;
        }
        Player player = (Player) sender;
        if (!player.hasPermission("modmode.vanish")) {
            player.sendMessage(Utils.translate(plugin.getLang().getString("NoPermissions")));
            return true;
        }
        // No argument means the sender toggles their own vanish state.
        if (args.length <= 0) {
            Mod mod = modModeManager.getMod(player.getUniqueId());
            // If there is no Mod record for the UUID, the command ends quietly; returning true
            // keeps Bukkit from printing the usage text.
            if (mod == null) return true;
            if (mod.isVanish()) {
                mod.setVanish(false);
                player.sendMessage(Utils.translate(plugin.getLang().getString("Vanish.toggle")
                        .replaceAll("%toggle%", "&cdisable")));
            } else {
                mod.setVanish(true);
                player.sendMessage(Utils.translate(plugin.getLang().getString("Vanish.toggle")
                        .replaceAll("%toggle%", "&aenable")));
            }
        } else {
            // This branch needs both modmode.vanish and modmode.togglevanish, and a missing second
            // permission ends silently with no NoPermissions message.
            if (!player.hasPermission("modmode.togglevanish")) return true;
            // Bukkit.getPlayer only finds online players, so an offline name gets the not-found
            // reply.
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                player.sendMessage(ChatColor.RED + "Player not found.");
                return true;
            }
            Mod mod = modModeManager.getMod(target.getUniqueId());
            if (mod == null) return true;
            if (mod.isVanish()) {
                mod.setVanish(false);
                // The sender gets the toggleothers text with off/on, while the target gets the
                // same toggle text used for self-toggling.
                player.sendMessage(Utils.translate(plugin.getLang().getString("Vanish.toggleothers")
                        .replaceAll("%toggle%", "&coff")
                        .replaceAll("%other%", target.getName())));
                target.sendMessage(Utils.translate(plugin.getLang().getString("Vanish.toggle")
                        .replaceAll("%toggle%", "&cdisable")));

            } else {
                mod.setVanish(true);
                player.sendMessage(Utils.translate(plugin.getLang().getString("Vanish.toggleothers")
                        .replaceAll("%toggle%", "&aon")
                        .replaceAll("%other%", target.getName())));
                target.sendMessage(Utils.translate(plugin.getLang().getString("Vanish.toggle")
                        .replaceAll("%toggle%", "&aenable")));
            }
        }
        return true;
    }
}
