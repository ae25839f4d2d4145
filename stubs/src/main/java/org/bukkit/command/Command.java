// Stand-in for the Bukkit API: a command as plugin.yml declares it.
package org.bukkit.command;

import java.util.Map;

public class Command {
    private final String permission;
    private final String permissionMessage;

    public Command(Map<String, Object> declaration) {
        this.permission = (String) declaration.get("permission");
        this.permissionMessage = (String) declaration.get("permission-message");
    }

    public String getPermission() {
        return this.permission;
    }

    public String getPermissionMessage() {
        return this.permissionMessage;
    }
}
