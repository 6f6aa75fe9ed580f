// Stand-in for the Bukkit API's Configuration: a root section with defaults and options.
package org.bukkit.configuration;

public class Configuration extends ConfigurationSection {
    private Configuration defaults;
    protected ConfigurationOptions options;

    public Configuration() { super(null, ""); }
    public void setDefaults(Configuration defaults) { this.defaults = defaults; }
    public Configuration getDefaults() { return defaults; }

    public ConfigurationOptions options() {
        if (options == null) options = new ConfigurationOptions();
        return options;
    }
}
