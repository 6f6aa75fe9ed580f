// Stand-in for the Bukkit API's Command: a command with its name and usage.
package org.bukkit.command;

public abstract class Command {
    private final String name;
    protected String usage;

    protected Command(String name) { this.name = name; usage = "/" + name; }
    public String getName() { return name; }
    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
