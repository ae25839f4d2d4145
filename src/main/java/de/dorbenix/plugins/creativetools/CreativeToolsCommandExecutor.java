/*
 * Handles /ctools for players. It first checks the command's permission and that the sender is a
 * player, then dispatches on the argument count to help, list, state or set. Per-player tool flags
 * are read and changed through the plug-in's ToolHandler. Tool ids are resolved with
 * ToolHandler.getToolById, so partial ids also match. Each path answers with a chat message and
 * returns true.
 */
package de.dorbenix.plugins.creativetools;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CreativeToolsCommandExecutor implements CommandExecutor {
    private CreativeCreationTools plugin;

    public CreativeToolsCommandExecutor(CreativeCreationTools plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender cs, Command cmnd, String label, String[] args) {
        // The command's own permission gates every subcommand, and it is checked before the sender
        // type, so it applies to consoles too.
        if (!cs.hasPermission(cmnd.getPermission())) {
            cs.sendMessage(ChatColor.RED + cmnd.getPermissionMessage());
            return true;
        }

        if (!(cs instanceof Player)) {
            cs.sendMessage(ChatColor.RED + "The CommandSender has to be a player.");
            return true;
        }

        Player sender = (Player) cs;

        if (args.length == 1) {
            // Comparisons are exact and case-sensitive, so "Help" gets only the help hint.
            if (args[0].equals("help")) {
                sender.sendMessage("All commands for " + ChatColor.GOLD + "CreativeTools" + ChatColor.WHITE + ":");

                sender.sendMessage("Use " + ChatColor.GOLD + "/ctools help" + ChatColor.GRAY + " to get a list of all commands.");
                sender.sendMessage("Use " + ChatColor.GOLD + "/ctools list" + ChatColor.GRAY + " to get a list of all ToolIDs.");
                sender.sendMessage("Use " + ChatColor.GOLD + "/ctools state <ToolID>" + ChatColor.GRAY + " to get the state of a specific tool for you.");
                sender.sendMessage("Use " + ChatColor.GOLD + "/ctools set <ToolID> <on/off>" + ChatColor.GRAY + " to set a specific tool for you enabled/disabled.");
            } else if (args[0].equals("list")) {
                // Joins the ids with commas in enum order, giving for example "NightVision,
                // IgnoreDoors, FastWalking" with a count of 3.
                String tools = "";

                for (ToolHandler.Tool tool : plugin.getToolHandler().getTools()) {
                    if (!tools.isEmpty()) {
                        tools += ", ";
                    }

                    tools += tool.getId();
                }

                sender.sendMessage(ChatColor.GRAY + "ToolsIDs (" + plugin.getToolHandler().getTools().size() + "): " + ChatColor.WHITE + tools);
            } else {
                sender.sendMessage("Use " + ChatColor.GOLD + "/ctools help" + ChatColor.GRAY + " to get a list of all commands.");
            }
        } else if (args.length == 2) {
            if (args[0].equals("state")) {
                // getToolById also accepts a prefix or suffix, so "state Night" reports
                // NightVision.
                ToolHandler.Tool tool = plugin.getToolHandler().getToolById(args[1]);
                if (tool == null) {
                    cs.sendMessage(ChatColor.RED + "That ToolID does not exist.");

                    return true;
                }

                // isEnabled also creates the player's entries on first use, and it reports false
                // whenever the player is not in creative mode, whatever flag is stored.
                if (plugin.getToolHandler().isEnabled(tool, sender)) {
                    sender.sendMessage("The tool " + ChatColor.GOLD + tool.getId() + ChatColor.WHITE + " is enabled.");
                } else {
                    sender.sendMessage("The tool " + ChatColor.GOLD + tool.getId() + ChatColor.WHITE + " is disabled.");
                }
            } else {
                sender.sendMessage("Use " + ChatColor.GOLD + "/ctools help" + ChatColor.GRAY + " to get a list of all commands.");
            }
        } else if (args.length == 3 && args[0].equals("set")) {
            // With three arguments the first word must be "set"; args[2] picks on or off.
            if (args[2].equals("on")) {
                // The tool is looked up only after the third word is known, so an unknown tool
                // with a third word other than on or off gets the help hint instead of the
                // not-exist error.
                ToolHandler.Tool tool = plugin.getToolHandler().getToolById(args[1]);
                if (tool == null) {
                    cs.sendMessage(ChatColor.RED + "That ToolID does not exist.");

                    return true;
                }

                // Checked here to give the player a denial message; setEnabled repeats the check
                // and otherwise ignores the request silently.
                if (sender.hasPermission(tool.getPermission())) {
                    plugin.getToolHandler().setEnabled(tool, sender, true);

                    sender.sendMessage("The tool " + ChatColor.GOLD + tool.getId() + ChatColor.WHITE + " was successfully enabled.");
                } else {
                    sender.sendMessage(ChatColor.RED + "You are not allowed to use this tool.");
                }
            } else if (args[2].equals("off")) {
                ToolHandler.Tool tool = plugin.getToolHandler().getToolById(args[1]);
                if (tool == null) {
                    cs.sendMessage(ChatColor.RED + "That ToolID does not exist.");

                    return true;
                }

                if (sender.hasPermission(tool.getPermission())) {
                    plugin.getToolHandler().setEnabled(tool, sender, false);

                    sender.sendMessage("The tool " + ChatColor.GOLD + tool.getId() + ChatColor.WHITE + " was successfully disabled.");
                } else {
                    sender.sendMessage(ChatColor.RED + "You are not allowed to use this tool.");
                }
            } else {
                // Any third word other than exactly on or off, including other capitalisations,
                // falls back to the help hint.
                sender.sendMessage("Use " + ChatColor.GOLD + "/ctools help" + ChatColor.GRAY + " to get a list of all commands.");
            }
        } else {
            // Reached for no arguments, more than three, or three whose first word is not set.
            sender.sendMessage("Use " + ChatColor.GOLD + "/ctools help" + ChatColor.GRAY + " to get a list of all commands.");
        }

        // Returning true keeps Bukkit from also printing the command's usage text.
        return true;
    }
}
