/*
 * Toggles mod mode through ModModeManager, for the sender when there are no arguments or for a
 * named online player when there is one. A player without a record gets one created and enabled.
 * An active record is disabled and then removed from the manager's map, and an inactive record is
 * enabled again. Because disabling removes the record, the staff-chat and spy commands find
 * nothing for that player until /mod is used again.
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

public class ModCommand implements CommandExecutor {

    private ModMode plugin = ModMode.getPlugin();

    /**
     * Captured when the executor is built, so registerCommands must run after registerManagers or
     * this field stays null.
     */
    private ModModeManager modModeManager = plugin.getModModeManager();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only Players.");
            return true;
        }

        Player player = (Player) sender;
        if (!player.hasPermission("modmode.mod")) {
            player.sendMessage(Utils.translate(plugin.getLang().getString("NoPermissions")));
            return true;
        }

        if (args.length > 0) {
            // Acting on someone else needs modmode.togglemod in addition to modmode.mod.
            if (!player.hasPermission("modmode.togglemod")) {
                player.sendMessage(Utils.translate(plugin.getLang().getString("NoPermissions")));
                return true;
            }
            Player target = Bukkit.getPlayer(args[0]);
            if (target != null) {
                // With a target, every branch below acts on the target's record, whatever the
                // target's own permissions are.
                Mod mod = ModMode.getPlugin().getModModeManager().getMod(target.getUniqueId());
                // The sender already passed the modmode.mod check above, so both null branches do
                // the same thing: create a record for the target and enable it.
                if (mod == null && player.hasPermission("modmode.mod"))  {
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
                        // Removal follows disableModMode, so the next /mod for this player goes
                        // through addPlayer and starts from a fresh record.
                        modModeManager.getMods().remove(mod.getPlayer().getUniqueId());
                    } else {
                        modModeManager.enableModMode(mod);
                    }
                }
            } else {
                player.sendMessage(ChatColor.RED + "Player not found.");
            }
        } else {
            Mod mod = ModMode.getPlugin().getModModeManager().getMod(player.getUniqueId());
            if (mod == null) {
                // First use for this player: addPlayer creates the entry, which is read back so
                // that enableModMode gets the stored object.
                modModeManager.addPlayer(player.getUniqueId());
                mod = modModeManager.getMod(player.getUniqueId());
                modModeManager.enableModMode(mod);
            } else {
                if (mod.isActive()) {
                    modModeManager.disableModMode(mod);
                    modModeManager.getMods().remove(mod.getPlayer().getUniqueId());
                } else {
                    modModeManager.enableModMode(mod);
                }
            }
        }

        return true;
    }
}
