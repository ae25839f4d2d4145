/*
 * Starts the plug-in. It builds the tool state, writes the default tool settings into the config,
 * and hooks up the move and quit listener and the ctools command. On shutdown it puts back any
 * doors the listener removed.
 */
package de.dorbenix.plugins.creativetools;

import org.bukkit.plugin.java.JavaPlugin;

public class CreativeCreationTools extends JavaPlugin {
    private ToolHandler toolHandler;
    private CreativeToolsListener listener;

    @Override
    public void onEnable() {
        this.toolHandler = new ToolHandler(this);
        // Must come before init, which reads each tool's starting state from these config entries.
        this.loadConfig();
        this.toolHandler.init();

        this.listener = new CreativeToolsListener(this);
        this.getServer().getPluginManager().registerEvents(this.listener, this);

        this.getCommand("ctools").setExecutor(new CreativeToolsCommandExecutor(this));

        System.out.println(this + " enabled!");
    }

    @Override
    public void onDisable() {
        // Doors still taken away are put back, so none stays missing from the world.
        this.listener.restoreDoors();
        System.out.println(this + " disabled!");
    }

    ToolHandler getToolHandler() {
        return this.toolHandler;
    }

    private void loadConfig() {
        // Keys follow defaultValues.<tool id>.enabled, the path Tool.getDefaultState reads.
        this.getConfig().addDefault("defaultValues.IgnoreDoors.enabled", true);
        this.getConfig().addDefault("defaultValues.NightVision.enabled", true);
        this.getConfig().addDefault("defaultValues.FastWalking.enabled", false);

        this.getConfig().options().copyDefaults(true);

        this.saveConfig();
    }
}
