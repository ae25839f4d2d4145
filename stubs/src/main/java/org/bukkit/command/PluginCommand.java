// Stand-in for the Bukkit API: a plug-in's command, run through the executor the plug-in sets.
package org.bukkit.command;

import java.util.Map;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(Map<String, Object> declaration) {
        super(declaration);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * Unlike Bukkit, this does no permission check and sends no usage message on false.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        return this.executor.onCommand(sender, this, label, args);
    }
}
