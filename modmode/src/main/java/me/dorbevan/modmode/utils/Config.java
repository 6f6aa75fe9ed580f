package me.dorbevan.modmode.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file in a folder of the plugin's, such as lang.yml, with the copy in the plugin jar as its
 * defaults.
 */
public class Config {

    private final File folder;
    private final File file;
    private final JavaPlugin plugin;
    private FileConfiguration config;

    public Config(String folder, String fileName, JavaPlugin plugin) {
        this.folder = new File(folder);
        this.file = new File(folder, fileName);
        this.plugin = plugin;
    }

    /**
     * Makes the folder and reads the file; a file not written yet gives an empty configuration.
     */
    public void create() {
        // mkdirs also makes missing parents. It returns false, without an error, when the folder
        // already exists.
        folder.mkdirs();
        config = YamlConfiguration.loadConfiguration(file);
    }

    public boolean exists() {
        return file.exists();
    }

    public File toFile() {
        return file;
    }

    /**
     * Uses the named resource of the plugin jar as the defaults.
     */
    public void setDefault(String resource) {
        // Call after create, since config is null before then. getResource gives null for a
        // resource the jar lacks, and the reader then throws.
        config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(plugin.getResource(resource), StandardCharsets.UTF_8)));
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public void saveConfig() {
        try {
            // A failed save is only printed, and the file on disk keeps its earlier content.
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
