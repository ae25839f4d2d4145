package de.dorbenix.plugins.creativetools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

public class ReplaceToolsEventHandler {
    private CreativeCreationTools plugin;
    /**
     * Per player, the saved type and data of each removed door block, keyed by location; both maps
     * always get the same keys.
     */
    private Map<Player, Map<Location, Material>> playersBlocks = new HashMap<>();
    private Map<Player, Map<Location, Byte>> playersBlockData = new HashMap<>();
    public ReplaceToolsEventHandler(CreativeCreationTools plugin) {
        this.plugin = plugin;
    }

    public void execute(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        try {
            // Both maps are created together on a player's first move, so later lookups are never
            // null.
            if (!playersBlocks.containsKey(player)) {
                playersBlocks.put(player, new HashMap<Location, Material>());
                playersBlockData.put(player, new HashMap<Location, Byte>());

            }
            final Map<Location, Material> blocks = playersBlocks.get(player);
            final Map<Location, Byte> blockData = playersBlockData.get(player);

            // The null set makes only air transparent in the line-of-sight query; index 1 below is
            // the target block, index 0 the block before it.
            if (!player.getLastTwoTargetBlocks(null, 2).isEmpty()) {

                // ploc is a copy of the destination, snapped to the player's block coordinates; the
                // destination itself is left as it is.
                final Location ploc = event.getTo().clone();
                ploc.setX(player.getLocation().getBlockX());
                ploc.setY(player.getLocation().getBlockY());
                ploc.setZ(player.getLocation().getBlockZ());
                Location loc = player.getLastTwoTargetBlocks(null, 2).get(1).getLocation();
                // The target is moved to the player's feet height, so only doors level with the
                // player are taken.
                loc.setY(ploc.getY());
                // Restore removed doors once the player has moved away from them
                if (!blocks.isEmpty()) {
                    Iterator<Location> it = new ArrayList<>(blocks.keySet()).iterator();
                    try {
                        while (it.hasNext()) {

                            Location key = it.next();
                            if (blocks.get(key) != null && blocks.get(key) != Material.AIR) {
                                // A door is restored once it lies 2 or more blocks away on X, or
                                // likewise on Z, or 4 or more above or 2 or more below on Y.
                                // Example: with ploc.x = 10, keys at x 8 or less or 12 or more
                                // qualify.
                                if (key.getX() >= ploc.getX() + 2 || key.getX() <= ploc.getX() - 2) {

                                    Block b = key.getBlock();
                                    b.setType(blocks.get(key));
                                    b.setData(blockData.get(key));
                                    // The pass runs over a copy of the keys, so removing through
                                    // the map is safe; a key already removed reads null above.
                                    blocks.remove(key);
                                    blockData.remove(key);
                                    // key is changed after its entry is removed, so the block
                                    // above is looked up by a fresh position.
                                    key.setY(key.getY() + 1);
                                    if (blocks.get(key) != null && blocks.get(key) != Material.AIR) {
                                        b = key.getBlock();
                                        b.setType(blocks.get(key));
                                        b.setData(blockData.get(key));
                                        blocks.remove(key);
                                        blockData.remove(key);
                                    }
                                } else if (key.getZ() >= ploc.getZ() + 2 || key.getZ() <= ploc.getZ() - 2) {

                                    Block b = key.getBlock();
                                    b.setType(blocks.get(key));
                                    b.setData(blockData.get(key));
                                    blocks.remove(key);
                                    blockData.remove(key);
                                    key.setY(key.getY() + 1);
                                    if (blocks.get(key) != null && blocks.get(key) != Material.AIR) {
                                        b = key.getBlock();
                                        b.setType(blocks.get(key));
                                        b.setData(blockData.get(key));
                                        blocks.remove(key);
                                        blockData.remove(key);
                                    }

                                } else if (key.getY() >= ploc.getY() + 4 || key.getY() <= ploc.getY() - 2) {

                                    Block b = key.getBlock();
                                    b.setType(blocks.get(key));
                                    b.setData(blockData.get(key));
                                    blocks.remove(key);
                                    blockData.remove(key);
                                    key.setY(key.getY() + 1);
                                    if (blocks.get(key) != null && blocks.get(key) != Material.AIR) {
                                        b = key.getBlock();
                                        b.setType(blocks.get(key));
                                        b.setData(blockData.get(key));
                                        blocks.remove(key);
                                        blockData.remove(key);
                                    }

                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Remember and remove a door the player is looking at
                if (plugin.getToolHandler().isEnabled(ToolHandler.Tool.IGNORE_DOORS, player)) {
                    // The upper door half is checked first; the lower half is only cleared when
                    // both halves are doors.
                    loc.setY(loc.getY() + 1);
                    if (loc.getBlock().getType() == Material.IRON_DOOR_BLOCK || loc.getBlock().getType() == Material.IRON_DOOR || loc.getBlock().getType() == Material.WOOD_DOOR || loc.getBlock().getType() == Material.WOODEN_DOOR) {

                        // The upper half is stored under its own copy of loc, since loc then moves
                        // down one block to the lower half.
                        blocks.put(loc.clone(), loc.getBlock().getType());
                        blockData.put(loc.clone(), loc.getBlock().getData());
                        loc.setY(loc.getY() - 1);
                        if (loc.getBlock().getType() == Material.IRON_DOOR_BLOCK || loc.getBlock().getType() == Material.IRON_DOOR || loc.getBlock().getType() == Material.WOOD_DOOR || loc.getBlock().getType() == Material.WOODEN_DOOR) {
                            blocks.put(loc, loc.getBlock().getType());
                            blockData.put(loc, loc.getBlock().getData());
                            // Only the lower half is set to air; the upper half stays in the
                            // world.
                            loc.getBlock().setType(Material.AIR);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Puts back the doors still removed for the player, as when the player quits, and forgets the
     * player.
     */
    public void restoreDoors(Player player) {
        Map<Location, Material> blocks = this.playersBlocks.remove(player);
        Map<Location, Byte> blockData = this.playersBlockData.remove(player);
        if (blocks != null) {
            for (Location key : blocks.keySet()) {
                Block b = key.getBlock();
                b.setType(blocks.get(key));
                b.setData(blockData.get(key));
            }
        }
    }

    /**
     * Puts back the doors of every player, as when the plug-in is disabled.
     */
    public void restoreDoors() {
        for (Player player : new ArrayList<>(this.playersBlocks.keySet())) {
            this.restoreDoors(player);
        }
    }
}
