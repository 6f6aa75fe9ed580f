/*
 * Prints a fixed help listing of the plugin's commands and aliases to the sender. Only
 * modmode.modmodecommand is checked, and there is no Player check, so the console can run it too.
 * The alias lists are plain text and are not read from plugin.yml, so they have to be kept in step
 * with it by hand.
 */
package me.dorbevan.modmode.commands;

import me.dorbevan.modmode.ModMode;
import me.dorbevan.modmode.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ModModeCommand implements CommandExecutor {

    private ModMode plugin = ModMode.getPlugin();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!sender.hasPermission("modmode.modmodecommand")) {
            sender.sendMessage(Utils.translate(plugin.getLang().getString("NoPermissions")));
            return true;
        }

        // In Minecraft formatting codes, &m gives the strikethrough rule lines and &l gives bold.
        sender.sendMessage(Utils.translate("&7&m-----&e&lModMode Help&7&m-----"));
        sender.sendMessage(Utils.translate("&7/mod or /h or /m &8- &eToggle Mod Mode."));
        sender.sendMessage(Utils.translate("&7/freeze or /ss or /f or /screenshared (name) &8- &eFreeze Player."));
        sender.sendMessage(Utils.translate("&7/inspect or /ins (name) &8- &eView inventory of player."));
        sender.sendMessage(Utils.translate("&7/helpop or /request (msg) &8-&e Send msg to all staff online."));
        sender.sendMessage(Utils.translate("&7/report or /rpt (msg) &8- &eReport player to staff online."));
        sender.sendMessage(Utils.translate("&7/spycommand or spy (all/staff/user)&8- &eToggle spyCommand."));
        sender.sendMessage(Utils.translate("&7/togglestaffchat or tgc &8- &eToggle view staffchat."));
        sender.sendMessage(Utils.translate("&7/vanish or v &8- &eHidden from the players if they do not have the necessary permission."));
        sender.sendMessage(Utils.translate("&7Plugin By: &eModDev"));
        // Hardcoded version text, independent of the plugin descriptor.
        sender.sendMessage(Utils.translate("&7Version: &e2.1.1"));
        sender.sendMessage(Utils.translate("&7&m----------------------------"));

        return true;
    }
}
