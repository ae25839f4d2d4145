// Stand-in for the Bukkit API: chat colours as the section-sign codes a client reads.
package org.bukkit;

public enum ChatColor {
    RED('c'), GOLD('6'), WHITE('f'), GRAY('7');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + this.code;
    }
}
