// Stand-in for the Bukkit API's YamlConfiguration: YAML load and save via SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.*;

public class YamlConfiguration extends FileConfiguration {
    /** A missing file gives an empty configuration; an unreadable one prints why. */
    public static YamlConfiguration loadConfiguration(File file) {
        try {
            return loadConfiguration(Files.newBufferedReader(file.toPath()));
        } catch (NoSuchFileException e) {
            return new YamlConfiguration();
        } catch (IOException e) {
            e.printStackTrace();
            return new YamlConfiguration();
        }
    }

    /** Reads the leading # lines as the header, then the YAML; closes the reader. */
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration c = new YamlConfiguration();
        StringBuilder text = new StringBuilder(), header = new StringBuilder();
        try (BufferedReader r = new BufferedReader(reader)) {
            boolean top = true;
            for (String line; (line = r.readLine()) != null; text.append(line).append('\n'))
                if (top &= line.startsWith("#")) header.append(line.replaceFirst("^# ?", "")).append('\n');
            if (header.length() > 0) c.options().header(header.toString());
            Object o = new Yaml().load(text.toString());
            // A top level that is not a mapping, such as a plain list, is dropped here without a
            // message. Bukkit's loader treats it as an invalid configuration and logs an error.
            if (o instanceof Map) ((Map<?, ?>) o).forEach((k, v) -> c.set(k.toString(), v));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return c;
    }

    @Override public String saveToString() {
        DumperOptions o = new DumperOptions();
        o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        o.setAllowUnicode(true);
        String body = new Yaml(o).dump(plain(this)), header = header();
        StringBuilder h = new StringBuilder();
        for (String line : header.isEmpty() ? new String[0] : header.split("\n")) h.append(line.isEmpty() ? "#" : "# " + line).append('\n');
        return h + (h.length() > 0 ? "\n" : "") + (body.equals("{}\n") ? "" : body);
    }

    private static Map<String, Object> plain(ConfigurationSection s) {
        Map<String, Object> m = s.getValues(false);
        m.replaceAll((k, v) -> v instanceof ConfigurationSection ? plain((ConfigurationSection) v) : v);
        return m;
    }
}
