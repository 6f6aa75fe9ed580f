// Stand-in for the Bukkit API's PluginCommand: a plugin.yml command and its executor.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin plugin;
    private CommandExecutor executor;

    /** Made by the stand-in server from plugin.yml (a null usage keeps "/name"). */
    public PluginCommand(String name, Plugin plugin, String usage) {
        super(name);
        this.plugin = plugin;
        this.usage = usage != null ? usage : this.usage;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    /** Runs the executor (the plug-in when none is set); false sends the usage, "<command>" replaced by the label. */
    @Override public boolean execute(CommandSender sender, String label, String[] args) {
        // Unlike Bukkit, this checks no permission and wraps no exception.
        if (!(executor != null ? executor : (CommandExecutor) plugin).onCommand(sender, this, label, args) && !usage.isEmpty())
            for (String line : usage.replace("<command>", label).split("\n")) sender.sendMessage(line);
        return true;
    }
}
