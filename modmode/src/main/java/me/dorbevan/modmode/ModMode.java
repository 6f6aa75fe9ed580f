/*
 * Boots the plugin. onEnable sets the shared instance, writes and loads config.yml and lang.yml,
 * and checks their version keys. It then builds the managers, listeners and command executors in
 * that order, and onDisable saves reports and the language file. Command classes read
 * ModMode.getPlugin() and getModModeManager() in their field initializers or constructors, so the
 * static instance and the managers must exist before registerCommands runs. The getters are the
 * shared access point for the language configuration and both managers.
 */
package me.dorbevan.modmode;

import me.dorbevan.modmode.commands.Freeze;
import me.dorbevan.modmode.commands.HelpOp;
import me.dorbevan.modmode.commands.Inspect;
import me.dorbevan.modmode.commands.ModCommand;
import me.dorbevan.modmode.commands.ModModeCommand;
import me.dorbevan.modmode.commands.ReportCommand;
import me.dorbevan.modmode.commands.SpyCommand;
import me.dorbevan.modmode.commands.StaffChat;
import me.dorbevan.modmode.commands.ToggleStaffChat;
import me.dorbevan.modmode.commands.Vanish;
import me.dorbevan.modmode.listeners.FreezeListener;
import me.dorbevan.modmode.listeners.MinersListeners;
import me.dorbevan.modmode.listeners.ModListeners;
import me.dorbevan.modmode.listeners.VanishListener;
import me.dorbevan.modmode.manager.ModModeManager;
import me.dorbevan.modmode.manager.ReportManager;
import me.dorbevan.modmode.manager.ReportManager_1_7;
import me.dorbevan.modmode.manager.ReportManager_1_8;
import me.dorbevan.modmode.utils.Config;
import me.dorbevan.modmode.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.configuration.Configuration;
import org.bukkit.plugin.java.JavaPlugin;
import org.ipvp.canvas.MenuFunctionListener;

public class ModMode extends JavaPlugin {

    /**
     * Static handle returned by getPlugin; it stays null until the first line of onEnable runs.
     */
    private static ModMode plugin;
    private ModModeManager modModeManager;
    private ReportManager reportManager;

    /**
     * lang is the loaded YAML view used for message lookups; langS is the wrapper that can reload
     * defaults and write lang.yml to disk.
     */
    private Configuration lang;
    private Config langS;

    /**
     * Expected values of the "version" key in config.yml and lang.yml; checkConfig rewrites a file
     * whose key is missing or differs.
     */
    private int configVersion = 1;
    private int langVersion = 1;

    private String prefix = "[ModMode] ";

    @Override
    public void onEnable() {

        // Must come first, because every executor and manager built below reaches the plugin
        // through this static field.
        plugin = this;

        // Config management

        getConfig().options().copyDefaults(true);
        // With copyDefaults on, saveConfig writes any keys present in the bundled config.yml but
        // absent from the file on disk.
        getConfig().options().copyHeader(true);

        saveConfig();
        // The language file must be loaded before checkConfig, which reads it through getLang().
        loadConfig();
        checkConfig();

        // Managers

        registerManagers();

        // Listeners

        registerListeners();

        // Command

        registerCommands();

    }

    @Override
    public void onDisable() {

        // If the server version matched neither branch in registerManagers, reportManager is still
        // null here and there are no reports to save.
        if (reportManager != null) reportManager.saveReports();

        // Writes lang.yml back, including any defaults or version number set during checkConfig.
        langS.saveConfig();

    }

    private void registerManagers() {

        this.modModeManager = new ModModeManager();

        // Picks the report implementation by a substring test on the whole server version string.
        // Any of 1.8 to 1.12 selects the 1.8 variant; failing that, 1.7 selects the 1.7 variant;
        // any other version leaves reportManager null.
        if (Bukkit.getVersion().contains("1.8") || Bukkit.getVersion().contains("1.9") || Bukkit.getVersion().contains("1.10") || Bukkit.getVersion().contains("1.11") || Bukkit.getVersion().contains("1.12")) {
            reportManager = new ReportManager_1_8();
        } else if (Bukkit.getVersion().contains("1.7")) {
            reportManager = new ReportManager_1_7();
        }

    }

    private void registerListeners() {

        new ModListeners();

        new VanishListener();

        new FreezeListener();

        // Registered with Bukkit so that canvas menus, such as the freeze chest, receive inventory
        // events.
        Bukkit.getPluginManager().registerEvents(new MenuFunctionListener(), this);

        new MinersListeners();

    }

    private void registerCommands() {

        // Each name must be declared in plugin.yml; Bukkit returns null from getCommand for an
        // unknown name, and setExecutor would then throw.
        getCommand("mod").setExecutor(new ModCommand());

        getCommand("vanish").setExecutor(new Vanish());

        getCommand("inspect").setExecutor(new Inspect());

        getCommand("report").setExecutor(new ReportCommand());

        getCommand("freeze").setExecutor(new Freeze());

        getCommand("helpop").setExecutor(new HelpOp());

        getCommand("togglestaffchat").setExecutor(new ToggleStaffChat());

        getCommand("staffchat").setExecutor(new StaffChat());

        getCommand("spycommand").setExecutor(new SpyCommand());

        getCommand("modmode").setExecutor(new ModModeCommand());

    }

    private void loadConfig() {

        Config lang = new Config(this.getDataFolder().getAbsolutePath(), "lang.yml", this);
        lang.create();
        // Only when the wrapper reports no file does it load defaults from the bundled lang.yml
        // and save them.
        if (!lang.exists() || !lang.toFile().exists()) {
            lang.setDefault("lang.yml");
            lang.getConfig().options().copyDefaults(true);
            lang.getConfig().options().copyHeader(true);
            lang.saveConfig();
        }

        this.lang = lang.getConfig();
        this.langS = lang;

    }

    private void checkConfig() {

        // A missing key and a mismatched number are handled alike: a file holding version 0, for
        // example, is stamped with 1 and saved. Only the version key is set here.
        if (getConfig().get("version") == null || getConfig().getInt("version") != configVersion) {
            Bukkit.getConsoleSender().sendMessage(Utils.translate(prefix + "&cYou &7config.yml &cfile is outdated!"));
            Bukkit.getConsoleSender().sendMessage(Utils.translate(prefix + "&7Starting &bconfig.yml &7update..."));
            getConfig().set("version", this.configVersion);
            saveConfig();
            Bukkit.getConsoleSender().sendMessage(Utils.translate(prefix + "&7Update complete !"));
        }

        if (getLang().get("version") == null || getLang().getInt("version") != langVersion) {
            Bukkit.getConsoleSender().sendMessage(Utils.translate(prefix + "&cYou &blang.yml &cfile outdated!"));
            Bukkit.getConsoleSender().sendMessage(Utils.translate(prefix + "&7Starting &blang.yml &7update..."));
            // Unlike config.yml, the language file has its bundled defaults reapplied, so keys
            // added to the bundled lang.yml get written on save; then the version is stamped.
            langS.setDefault("lang.yml");
            langS.getConfig().options().copyDefaults(true);
            langS.getConfig().set("version", this.langVersion);
            langS.saveConfig();
            Bukkit.getConsoleSender().sendMessage(Utils.translate(prefix + "&7Update complete!"));
        }

        // Printed on every start, whether or not either file was updated.
        Bukkit.getConsoleSender().sendMessage(Utils.translate(prefix + "&7You &bconfig/lang &7is updating!"));

    }

    public static ModMode getPlugin() {
        return plugin;
    }

    public ModModeManager getModModeManager() {
        return modModeManager;
    }

    public ReportManager getReportManager() {
        return reportManager;
    }

    public Configuration getLang() {
        return lang;
    }

    public Config getLangS() {
        return langS;
    }

}
