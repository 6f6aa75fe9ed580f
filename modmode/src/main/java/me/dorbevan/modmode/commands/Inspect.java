/*
 * Opens another player's inventory view for a staff member via /inspect. The sender needs
 * modmode.inspect and a record in ModModeManager; without a record the command ends silently, with
 * no message.
 */
package me.dorbevan.modmode.commands;

import me.dorbevan.modmode.ModMode;
import me.dorbevan.modmode.inventory.InspectInventory;
import me.dorbevan.modmode.methods.Mod;
import me.dorbevan.modmode.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Inspect implements CommandExecutor {

    private ModMode plugin = ModMode.getPlugin();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only Players.");
            return true;
        }

        Player player = (Player) sender;
        if (!player.hasPermission("modmode.inspect")) {
            player.sendMessage(Utils.translate(plugin.getLang().getString("NoPermissions")));
            return true;
        }

        if (args.length > 0) {
            Player target = Bukkit.getPlayer(args[0]);
            if (target != null) {
                // The record is looked up for the sender, not the target. Only its existence is
                // checked, not whether it is active.
                Mod mod = ModMode.getPlugin().getModModeManager().getMod(player.getUniqueId());
                if (mod == null) {
                    return true;
                }
                InspectInventory.openInspectInventory(player, target);
                // Uses the target's display name, which may differ from the name typed in the
                // command.
                player.sendMessage(Utils.translate(plugin.getLang().getString("InspectInventory.openinventory").replace("%name%", target.getDisplayName())));
            } else {
                player.sendMessage(ChatColor.RED + "Player not found.");
            }
        } else {
            player.sendMessage(Utils.translate("&aUsage: /inspect <target>"));
        }

        return true;
    }

}
