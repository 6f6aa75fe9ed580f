/*
 * Relays a /helpop message from a player to the console and to every online player holding
 * modmode.helpop.view, using the HelpOp.msgformat template.
 */
package me.dorbevan.modmode.commands;

import me.dorbevan.modmode.ModMode;
import me.dorbevan.modmode.utils.Utils;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HelpOp implements CommandExecutor {

    private ModMode plugin = ModMode.getPlugin();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only Players.");
            return true;
        }

        Player player = (Player) sender;

        if (args.length == 0) {
            player.sendMessage("/helpop (msg)");
            return true;
        }

        // Arguments are rejoined with single spaces, so ["need","help"] becomes "need help".
        String message = StringUtils.join(args, ' ');

        for (Player staff : Bukkit.getOnlinePlayers()) {
            if (staff.hasPermission("modmode.helpop.view")) {
                // The message goes in with replace, not replaceAll, so a $ or \ typed by the
                // player is inserted literally and not read as regex replacement syntax.
                staff.sendMessage(Utils.translate(plugin.getLang().getString("HelpOp.msgformat").replaceAll("%name%", player.getName()).replace("%message%", message)));
            }
        }

        Bukkit.getConsoleSender().sendMessage(Utils.translate(plugin.getLang().getString("HelpOp.msgformat").replaceAll("%name%", player.getName()).replace("%message%", message)));

        return true;
    }
}
