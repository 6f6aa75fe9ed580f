/*
 * Lets a player report another player. The command runs only for players, needs a target and a
 * reason, and looks the target up among online players. Each check that fails sends a message and
 * stores nothing. A report is stored through the report manager before any message goes out. Every
 * branch returns true, so the server never falls back to the usage line in plugin.yml.
 */
package me.dorbevan.modmode.commands;

import java.util.Arrays;

import me.dorbevan.modmode.ModMode;
import me.dorbevan.modmode.methods.Report;
import me.dorbevan.modmode.utils.Utils;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /report keeps a report of an online player and tells every online player with
 * modmode.report.view.
 */
public class ReportCommand implements CommandExecutor {

    /**
     * Read once, when the executor is constructed, and shared by every call.
     */
    private ModMode plugin = ModMode.getPlugin();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only Players.");
            return true;
        }

        Player player = (Player) sender;

        // The length check comes before the player lookup, so "/report Bob" gives the usage line
        // even when no Bob is online.
        if (args.length < 2) {
            player.sendMessage(Utils.translate("&aUsage: /report <target> <reason>"));
            return true;
        }

        // Only a player who is online at this moment can be reported.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            player.sendMessage(ChatColor.RED + "Player not found.");
            return true;
        }

        // Joins every argument after the target with single spaces, e.g. "/report Carol griefing
        // the spawn" gives the reason "griefing the spawn".
        String reason = StringUtils.join(Arrays.copyOfRange(args, 1, args.length), ' ');
        plugin.getReportManager().addReport(new Report(player.getUniqueId(), target.getUniqueId(), reason));
        player.sendMessage(Utils.translate(plugin.getLang().getString("Report.send").replace("%name%", target.getName())));

        for (Player staff : Bukkit.getOnlinePlayers()) {
            if (staff.hasPermission("modmode.report.view")) {
                // The reason is put in before translate runs, so any & codes the reporter typed
                // come out as colours in the staff message.
                staff.sendMessage(Utils.translate(plugin.getLang().getString("Report.staffmsg").replace("%reporter%", player.getName())
                        .replace("%name%", target.getName()).replace("%report%", reason)));
            }
        }

        return true;
    }
}
