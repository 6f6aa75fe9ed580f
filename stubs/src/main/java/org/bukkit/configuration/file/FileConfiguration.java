// Stand-in for the Bukkit API's FileConfiguration: a configuration saved to a file.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import org.bukkit.configuration.Configuration;

public abstract class FileConfiguration extends Configuration {
    @Override public FileConfigurationOptions options() {
        if (options == null) options = new FileConfigurationOptions();
        return (FileConfigurationOptions) options;
    }

    public abstract String saveToString();

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), saveToString().getBytes("UTF-8"));
    }

    /** The defaults' header when copyHeader is set and they have one, else this file's. */
    String header() {
        String own = options().header() == null ? "" : options().header();
        if (!options().copyHeader() || !(getDefaults() instanceof FileConfiguration)) return own;
        String h = ((FileConfiguration) getDefaults()).header();
        return h.isEmpty() ? own : h;
    }
}
