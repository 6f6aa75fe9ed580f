package me.dorbevan.modmode;

import me.dorbevan.modmode.commands.InspectCommand;
import me.dorbevan.modmode.commands.ModCommand;
import me.dorbevan.modmode.commands.VanishCommand;
import me.dorbevan.modmode.inventory.StaffInventory;
import me.dorbevan.modmode.listeners.ModListeners;
import me.dorbevan.modmode.listeners.VanishListener;
import me.dorbevan.modmode.manager.ModModeManager;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point; one instance is stored statically so commands and listeners can reach the
 * manager and menus.
 */
public class ModMode extends JavaPlugin {

    private static ModMode plugin;
    private ModModeManager modModeManager;

    private StaffInventory staffInventory;

    @Override
    public void onEnable()
    {

        // Must run before the manager, listeners and commands are built, since their field
        // initializers call getPlugin().
        this.plugin = this;
        this.modModeManager = new ModModeManager();

        staffInventory = new StaffInventory();
        getConfig().options().copyDefaults(true);
        getConfig().options().copyHeader(true);
        // Writes the bundled config only when none exists yet; listeners read the ModMode section
        // from it.
        saveDefaultConfig();

        registerListeners();
        registerCommands();
    }

    @Override
    public void onDisable()
    {

    }

    //Register all Listeners
    public void registerListeners()
    {
        // The constructor registers itself with the plugin manager, so the instance needs no
        // reference kept.
        new ModListeners();
        new VanishListener();
    }

    //Register all Commands
    public void registerCommands()
    {
        // getCommand returns null for a command not declared in plugin.yml, which would throw
        // here.
        getCommand("mod").setExecutor(new ModCommand());
        getCommand("vanish").setExecutor(new VanishCommand());
        getCommand("inspect").setExecutor(new InspectCommand());
    }

    public static ModMode getPlugin()
    {
        return plugin;
    }
    public ModModeManager getModModeManager() {return modModeManager;}
    public StaffInventory getStaffInventory() {return staffInventory;}

}
