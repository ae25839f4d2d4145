// Stand-in for the Bukkit API: whoever types a command, with the permission nodes it holds.
package org.bukkit.command;

import java.util.Set;

import org.bukkit.permissions.Permission;

public class CommandSender {
    private final String name;
    /**
     * null holds every permission, as the console does.
     */
    private final Set<String> permissions;

    public CommandSender(String name, Set<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    public String getName() {
        return this.name;
    }

    public boolean hasPermission(String node) {
        return this.permissions == null || this.permissions.contains(node);
    }

    public boolean hasPermission(Permission permission) {
        return this.hasPermission(permission.getName());
    }

    /**
     * Prints the message on one line behind the sender's name, without its colour codes.
     */
    public void sendMessage(String message) {
        System.out.println("[" + this.name + "] " + message.replaceAll("\u00A7.", ""));
    }
}
