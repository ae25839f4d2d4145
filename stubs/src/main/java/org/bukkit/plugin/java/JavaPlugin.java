// Stand-in for the Bukkit API: a plug-in as the stand-in server loads it from its plugin.yml,
// with its data folder plugins/<name>/ under the working directory.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private Map<String, Object> description;
    private FileConfiguration config;

    /**
     * Called by the server before onEnable, with the plug-in's plugin.yml.
     */
    @SuppressWarnings("unchecked")
    public final void init(Server server, Map<String, Object> description) {
        this.server = server;
        this.description = description;
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, declaration) -> this.commands.put(name, new PluginCommand(declaration)));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return this.server;
    }

    public PluginCommand getCommand(String name) {
        return this.commands.get(name);
    }

    /**
     * Unlike Bukkit, no defaults are taken from a config.yml inside the plug-in jar.
     */
    public FileConfiguration getConfig() {
        if (this.config == null) {
            this.config = new FileConfiguration(this.configFile());
        }
        return this.config;
    }

    public void saveConfig() {
        this.getConfig().save(this.configFile());
    }

    private File configFile() {
        return new File(new File("plugins", (String) this.description.get("name")), "config.yml");
    }

    @Override
    public String toString() {
        return this.description.get("name") + " v" + this.description.get("version");
    }
}
