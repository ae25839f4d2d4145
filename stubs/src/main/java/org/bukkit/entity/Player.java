// Stand-in for the Bukkit API: the one player of the stand-in server, on a block position,
// facing north, south, east or west.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends CommandSender {
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private GameMode gameMode = GameMode.SURVIVAL;
    private Location location = new Location(0, 64, 0);
    private int[] step = step("east");

    public Player(String name, Set<String> permissions) {
        super(name, permissions);
    }

    /**
     * The block step {x, z} of a facing: east is +x, south is +z.
     */
    public static int[] step(String facing) {
        return switch (facing) {
            case "east" -> new int[] {1, 0};
            case "west" -> new int[] {-1, 0};
            case "south" -> new int[] {0, 1};
            case "north" -> new int[] {0, -1};
            default -> throw new IllegalArgumentException("No facing: " + facing);
        };
    }

    public void moveTo(Location location, int[] step) {
        this.location = location;
        this.step = step;
    }

    public Location getLocation() {
        return new Location(this.location.getX(), this.location.getY(), this.location.getZ());
    }

    public GameMode getGameMode() {
        return this.gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    /**
     * From the block at the eyes straight along the facing, up to max blocks on, stopping at the
     * first block that is not AIR: the last two blocks passed. null lets only AIR be seen through.
     */
    public List<Block> getLastTwoTargetBlocks(Set<Material> transparent, int max) {
        List<Block> passed = new ArrayList<>();
        for (int i = 0; i <= max; i++) {
            Block block = new Location(this.location.getX() + i * this.step[0], this.location.getY() + 1, this.location.getZ() + i * this.step[1]).getBlock();
            passed.add(block);
            if (block.getType() != Material.AIR) {
                break;
            }
        }
        return passed.subList(Math.max(0, passed.size() - 2), passed.size());
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(this.effects.values());
    }

    public void addPotionEffect(PotionEffect effect) {
        if (this.effects.put(effect.getType(), effect) == null) {
            System.out.println(this.getName() + " gets " + effect);
        }
    }

    public void removePotionEffect(PotionEffectType type) {
        if (this.effects.remove(type) != null) {
            System.out.println(this.getName() + " loses " + type);
        }
    }
}
