/*
 * Flips the isToggleStaffChat flag on the sender's Mod record for /togglestaffchat and replies
 * with ToggleStaffChat.toggle. It requires modmode.togglestaffchat and a record in ModModeManager.
 * Without a record, as after /mod has disabled and removed it, the command does nothing and sends
 * no reply.
 */
package me.dorbevan.modmode.commands;

import me.dorbevan.modmode.ModMode;
import me.dorbevan.modmode.manager.ModModeManager;
import me.dorbevan.modmode.methods.Mod;
import me.dorbevan.modmode.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ToggleStaffChat implements CommandExecutor {

    private ModModeManager modModeManager;

    private ModMode plugin = ModMode.getPlugin();

    /**
     * Reads the manager at construction, which relies on registerManagers having run before
     * registerCommands.
     */
    public ToggleStaffChat() {
        this.modModeManager = ModMode.getPlugin().getModModeManager();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only Players.");
            return true;
        }

        Player player = (Player) sender;
        if (!player.hasPermission("modmode.togglestaffchat")) {
            player.sendMessage(Utils.translate(plugin.getLang().getString("NoPermissions")));
            return true;
        }

        Mod mod = ModMode.getPlugin().getModModeManager().getMod(player.getUniqueId());
        if (mod != null) {
            // Each call inverts the current value, so two calls in a row leave the player where
            // they started; the reply shows the value just set.
            if (mod.isToggleStaffChat()) {
                mod.setToggleStaffChat(false);
                player.sendMessage(Utils.translate(plugin.getLang().getString("ToggleStaffChat.toggle").replaceAll("%toggle%", "&cdisable")));
            } else {
                mod.setToggleStaffChat(true);
                player.sendMessage(Utils.translate(plugin.getLang().getString("ToggleStaffChat.toggle").replaceAll("%toggle%", "&aenable")));
            }
        }
        return true;
    }
}
