/*
 * Toggles one of three command-spy flags on the sender's Mod record and reports the new state from
 * the matching lang.yml key. The flag is chosen by the first argument: staff, user or all. The
 * flags are independent, so turning on "all" leaves staff and user unchanged. The sender needs
 * modmode.spycommand and an existing record; a player without a record gets no reply at all, not
 * even the usage line.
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

public class SpyCommand implements CommandExecutor {

    private ModMode plugin = ModMode.getPlugin();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only Players.");
            return true;
        }

        Player player = (Player) sender;
        if (!player.hasPermission("modmode.spycommand")) {
            player.sendMessage(Utils.translate(plugin.getLang().getString("NoPermissions")));
            return true;
        }

        // A record exists only after /mod has enabled mod mode; disabling through /mod removes it.
        Mod mod = ModMode.getPlugin().getModModeManager().getMod(player.getUniqueId());
        if (mod != null) {
            // Only the first argument matters and any extra ones are ignored. Matching ignores
            // case, so "STAFF" works.
            if (args.length >= 1) {
                String arg = args[0];
                if (arg.equalsIgnoreCase("staff")) {
                    if (mod.isSpyCommandStaff()) {
                        mod.setSpyCommandStaff(false);
                        // %toggle% is filled with a coloured word before translate runs, so its &
                        // code is converted along with the rest of the template.
                        player.sendMessage(Utils.translate(plugin.getLang().getString("SpyCommandStaff.toggle").replaceAll("%toggle%", "&cdisable")));
                    } else {
                        mod.setSpyCommandStaff(true);
                        player.sendMessage(Utils.translate(plugin.getLang().getString("SpyCommandStaff.toggle").replaceAll("%toggle%", "&aenable")));
                    }
                } else if (arg.equalsIgnoreCase("user")) {
                    if (mod.isSpyCommandUser()) {
                        mod.setSpyCommandUser(false);
                        player.sendMessage(Utils.translate(plugin.getLang().getString("SpyCommandUser.toggle").replaceAll("%toggle%", "&cdisable")));
                    } else {
                        mod.setSpyCommandUser(true);
                        player.sendMessage(Utils.translate(plugin.getLang().getString("SpyCommandUser.toggle").replaceAll("%toggle%", "&aenable")));
                    }
                } else if (arg.equalsIgnoreCase("all")) {
                    if (mod.isSpyCommandAll()) {
                        mod.setSpyCommandAll(false);
                        player.sendMessage(Utils.translate(plugin.getLang().getString("SpyCommandAll.toggle").replaceAll("%toggle%", "&cdisable")));
                    } else {
                        mod.setSpyCommandAll(true);
                        player.sendMessage(Utils.translate(plugin.getLang().getString("SpyCommandAll.toggle").replaceAll("%toggle%", "&aenable")));
                    }
                } else {
                    player.sendMessage(Utils.translate("&eUse /SpyCommand (staff/user/all)"));
                }
            } else {
                player.sendMessage(Utils.translate("&eUse /SpyCommand (staff/user/all)"));
            }

        }

        return true;
    }
}
