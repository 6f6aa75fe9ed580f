// Stand-in for the Bukkit API's JavaPlugin: the plug-in's main class, set up by the
// stand-in server's class loader (data folder, jar resources, commands, config.yml).
package org.bukkit.plugin.java;

import java.io.*;
import java.net.*;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.Plugin;
import standin.StandinServer;

public abstract class JavaPlugin implements Plugin, CommandExecutor {
    private final StandinServer.Loader loader;
    private FileConfiguration config;

    public JavaPlugin() {
        if (!(getClass().getClassLoader() instanceof StandinServer.Loader)) throw new IllegalStateException("Not loaded by the stand-in server");
        loader = (StandinServer.Loader) getClass().getClassLoader();
    }

    public void onEnable() { }
    public void onDisable() { }
    @Override public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
    @Override public Server getServer() { return loader.server; }
    public File getDataFolder() { return loader.dataFolder; }
    public PluginCommand getCommand(String name) { return loader.server.getPluginCommand(name); }

    /** From the plug-in jar only, or null. */
    public InputStream getResource(String name) {
        try {
            URLConnection c = loader.findResource(name).openConnection();
            c.setUseCaches(false);
            return c.getInputStream();
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }

    /** The data folder's config.yml with the jar's config.yml as its defaults; loaded once. */
    public FileConfiguration getConfig() {
        if (config != null) return config;
        config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
        InputStream in = getResource("config.yml");
        if (in != null) config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)));
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(getDataFolder(), "config.yml"));
        } catch (IOException e) {
            e.printStackTrace(loader.server.out);
        }
    }
}
