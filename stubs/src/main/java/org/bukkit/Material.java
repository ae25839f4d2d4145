// Stand-in for the Bukkit API: the block types the plug-in names.
package org.bukkit;

public enum Material {
    AIR, IRON_DOOR, IRON_DOOR_BLOCK, WOOD_DOOR, WOODEN_DOOR
}
