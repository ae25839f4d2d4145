/*
 * Keeps an on/off flag for each tool and player name, plus a "*" entry per tool holding the
 * configured default. The listener and the command read and change these flags through isEnabled
 * and setEnabled. init must run after the config defaults are in place, because it reads each
 * tool's default from the config through the static plug-in reference the constructor sets. A
 * player's entries are created on first use from the "*" default, limited by permission.
 */
package de.dorbenix.plugins.creativetools;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;

public class ToolHandler {
    /**
     * Static so the enum's getDefaultState can reach the config; each new ToolHandler replaces it.
     */
    private static CreativeCreationTools plugin;
    private Map<Tool, Map<String, Boolean>> tools;

    public ToolHandler(CreativeCreationTools plugin) {
        ToolHandler.plugin = plugin;
        this.tools = new EnumMap<>(Tool.class);
    }

    public void init() {
        for (Tool tool : Tool.values()) {
            Map<String, Boolean> players = new HashMap<>();
            players.put("*", tool.getDefaultState());

            this.tools.put(tool, players);
        }
    }

    public void setEnabled(Tool tool, Player player, boolean enabled) {
        // Seeded first, as in isEnabled, so a later seeding does not overwrite this flag.
        if (!this.tools.get(tool).containsKey(player.getName())) {
            this.createPlayerTools(player);
        }
        if (player.hasPermission(tool.getPermission())) {
            this.tools.get(tool).put(player.getName(), enabled);
        }
    }

    public void createPlayerTools(Player player) {
        // Overwrites every tool entry for the player: a tool the player lacks permission for
        // starts false, and the rest copy the "*" default.
        for (Tool tool : this.tools.keySet()) {
            boolean enabled = false;

            if (player.hasPermission(tool.getPermission())) {
                enabled = this.tools.get(tool).get("*");
            }

            this.tools.get(tool).put(player.getName(), enabled);
        }
    }

    public boolean isEnabled(Tool tool, Player player) {
        if (!this.tools.get(tool).containsKey(player.getName())) {
            this.createPlayerTools(player);
        }
        // Stored flags are kept while the player is out of creative mode and apply again on
        // return.
        if (player.getGameMode() != GameMode.CREATIVE) {
            return false;
        } else {
            return this.tools.get(tool).get(player.getName());
        }
    }

    public Set<Tool> getTools() {
        return this.tools.keySet();
    }

    public Tool getToolById(String id) {
        for (Tool tool : this.getTools()) {
            // Tools are tried in enum order, since EnumMap keys iterate that way. The first id
            // that starts with, equals or ends with the text wins, so "Doors" gives IgnoreDoors
            // and "Fast" gives FastWalking. Matching is case-sensitive.
            if (tool.getId().startsWith(id) || tool.getId().equals(id) || tool.getId().endsWith(id)) {
                return tool;
            }
        }
        return null;
    }

    public enum Tool {
        NIGHT_VISION,
        IGNORE_DOORS,
        FAST_WALKING;

        public Permission getPermission() {
            switch (this) {
                case IGNORE_DOORS:
                    return new Permission("ctools.use.ignoreDoors");
                case NIGHT_VISION:
                    return new Permission("ctools.use.nightVision");
                case FAST_WALKING:
                    return new Permission("ctools.use.fastWalking");
                default:
                    return new Permission("ctools.use.*");
            }
        }

        public String getId() {
            switch (this) {
                case IGNORE_DOORS:
                    return "IgnoreDoors";
                case NIGHT_VISION:
                    return "NightVision";
                case FAST_WALKING:
                    return "FastWalking";
                default:
                    return null;
            }
        }

        public boolean getDefaultState() {
            // Falls back to false when the key is absent.
            return ToolHandler.plugin.getConfig().getBoolean("defaultValues." + this.getId() + ".enabled", false);
        }
    }
}
