// Stand-in for the Bukkit API's ConfigurationSection: values by dotted path, falling
// back to the root configuration's defaults.
package org.bukkit.configuration;

import java.util.*;

public class ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();
    private final Configuration root;
    private final String path;

    ConfigurationSection(Configuration root, String path) { this.root = root == null ? (Configuration) this : root; this.path = path; }
    private String full(String p) { return path.isEmpty() ? p : path + "." + p; }
    private Object def(String p) { return root.getDefaults() == null ? null : root.getDefaults().get(full(p)); }

    /** The section at p (no defaults); made, replacing any value, when create is set. */
    private ConfigurationSection section(String p, boolean create) {
        ConfigurationSection s = this;
        for (String key : p.split("\\.", -1)) {
            if (!(s.map.get(key) instanceof ConfigurationSection)) {
                if (!create) return null;
                s.map.put(key, new ConfigurationSection(root, s.full(key)));
            }
            s = (ConfigurationSection) s.map.get(key);
        }
        return s;
    }

    public Object get(String p) { return get(p, def(p)); }

    public Object get(String p, Object def) {
        int dot = p.lastIndexOf('.');
        ConfigurationSection s = dot < 0 ? this : section(p.substring(0, dot), false);
        Object o = p.isEmpty() ? this : s == null ? null : s.map.get(p.substring(dot + 1));
        return o != null ? o : def;
    }

    /** Sets the value at p; null removes it, a Map becomes a section. */
    public void set(String p, Object value) {
        // This stub accepts an empty path and stores the value under the key "". It also turns a
        // Map into a section. Bukkit's set instead rejects an empty path with an exception and
        // stores a Map value as it is.
        int dot = p.lastIndexOf('.');
        ConfigurationSection s = dot < 0 ? this : section(p.substring(0, dot), value != null);
        String key = p.substring(dot + 1);
        if (value instanceof Map) {
            ConfigurationSection c = s.createSection(key);
            ((Map<?, ?>) value).forEach((k, v) -> c.set(k.toString(), v));
        } else if (value != null) {
            s.map.put(key, value);
        } else if (s != null) {
            s.map.remove(key);
        }
    }

    public ConfigurationSection createSection(String p) {
        int dot = p.lastIndexOf('.');
        ConfigurationSection parent = dot < 0 ? this : section(p.substring(0, dot), true);
        ConfigurationSection s = new ConfigurationSection(root, parent.full(p.substring(dot + 1)));
        parent.map.put(p.substring(dot + 1), s);
        return s;
    }

    /** When only the defaults have a section at p, an empty one is made here, falling back to them. */
    public ConfigurationSection getConfigurationSection(String p) {
        Object o = get(p, null);
        if (o == null && def(p) instanceof ConfigurationSection) return createSection(p);
        return o instanceof ConfigurationSection ? (ConfigurationSection) o : null;
    }

    public String getString(String p) { return get(p) == null ? null : get(p).toString(); }

    public int getInt(String p) {
        Object o = get(p) instanceof Number ? get(p) : def(p);
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    public boolean getBoolean(String p) { return Boolean.TRUE.equals(get(p) instanceof Boolean ? get(p) : def(p)); }

    public List<String> getStringList(String p) {
        List<String> list = new ArrayList<>();
        // This stub keeps any element that is not a Map or List, using its toString. Bukkit's
        // getStringList keeps only Strings and primitive wrappers.
        if (get(p) instanceof List) for (Object e : (List<?>) get(p)) if (e != null && !(e instanceof Map || e instanceof List)) list.add(e.toString());
        return list;
    }

    /** The default section's values first when the root copies defaults; deep adds nested paths. */
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> m = new LinkedHashMap<>();
        ConfigurationSection d = root.getDefaults() == null || !root.options().copyDefaults() ? null
                : path.isEmpty() ? root.getDefaults() : root.getDefaults().getConfigurationSection(path);
        if (d != null) m.putAll(d.getValues(false));
        m.putAll(map);
        for (Map.Entry<String, Object> e : new ArrayList<>(m.entrySet()))
            if (deep && e.getValue() instanceof ConfigurationSection) ((ConfigurationSection) e.getValue()).getValues(true).forEach((k, v) -> m.put(e.getKey() + "." + k, v));
        return m;
    }
}
