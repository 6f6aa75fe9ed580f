/*
 * Toggles the staff chat flag on the sender's Mod record for /staffchat and replies with
 * StaffChat.toggle. It needs modmode.staffchat and an existing record from ModModeManager; a
 * player without one gets no reply and nothing changes. This flag is separate from the one
 * /togglestaffchat flips.
 */
package me.dorbevan.modmode.commands;

import me.dorbevan.modmode.ModMode;
import me.dorbevan.modmode.methods.Mod;
import me.dorbevan.modmode.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StaffChat implements CommandExecutor {

    private ModMode plugin = ModMode.getPlugin();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only Players.");
            return true;
        }

        Player player = (Player) sender;
        if (!player.hasPermission("modmode.staffchat")) {
            player.sendMessage(Utils.translate(plugin.getLang().getString("NoPermissions")));
            return true;
        }

        Mod mod = ModMode.getPlugin().getModModeManager().getMod(player.getUniqueId());
        if (mod != null) {
            // The flip and the message stay paired: the word put into %toggle% names the state
            // just set.
            if (mod.isStaffChat()) {
                mod.setStaffChat(false);
                player.sendMessage(Utils.translate(plugin.getLang().getString("StaffChat.toggle").replaceAll("%toggle%", "&cdisable")));
            } else {
                mod.setStaffChat(true);
                player.sendMessage(Utils.translate(plugin.getLang().getString("StaffChat.toggle").replaceAll("%toggle%", "&aenable")));
            }
        }

        return true;
    }
}
