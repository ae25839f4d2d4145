// Stand-in for the Bukkit API: a block of the stand-in server's one world, with a type and a
// data byte.
package org.bukkit.block;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
    /**
     * Every block looked up so far, by position; a block that was never set is AIR.
     */
    private static final Map<Location, Block> WORLD = new HashMap<>();
    private final Location location;
    private Material type = Material.AIR;
    private byte data;

    private Block(Location location) {
        this.location = location;
    }

    public static Block at(Location position) {
        return WORLD.computeIfAbsent(new Location(position.getBlockX(), position.getBlockY(), position.getBlockZ()), Block::new);
    }

    public Location getLocation() {
        return new Location(this.location.getX(), this.location.getY(), this.location.getZ());
    }

    public Material getType() {
        return this.type;
    }

    public byte getData() {
        return this.data;
    }

    /**
     * A new type starts with data 0.
     */
    public void setType(Material type) {
        if (type != this.type) {
            this.type = type;
            this.data = 0;
            this.printChange();
        }
    }

    public void setData(byte data) {
        if (data != this.data) {
            this.data = data;
            this.printChange();
        }
    }

    private void printChange() {
        System.out.println("Block " + this.location.getBlockX() + " " + this.location.getBlockY() + " " + this.location.getBlockZ() + " is now " + this.type + ":" + this.data);
    }
}
