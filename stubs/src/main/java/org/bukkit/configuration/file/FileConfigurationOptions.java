// Stand-in for the Bukkit API's FileConfigurationOptions: a file's header options.
package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationOptions;

public class FileConfigurationOptions extends ConfigurationOptions {
    private String header;
    private boolean copyHeader = true;

    @Override public FileConfigurationOptions copyDefaults(boolean value) { super.copyDefaults(value); return this; }
    public String header() { return header; }
    public FileConfigurationOptions header(String value) { header = value; return this; }
    public boolean copyHeader() { return copyHeader; }
    public FileConfigurationOptions copyHeader(boolean value) { copyHeader = value; return this; }
}
