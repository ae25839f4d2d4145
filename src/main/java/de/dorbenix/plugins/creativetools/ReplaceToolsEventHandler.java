package de.dorbenix.plugins.creativetools;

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
    private Map<Player, Map<Location, Byte>> playersBlocks2 = new HashMap<>();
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
                playersBlocks2.put(player,new HashMap<Location, Byte>());

            }
            final Map<Location, Material> blocks = playersBlocks.get(player);
            final Map<Location, Byte> blocks2 = playersBlocks2.get(player);

            // The null set makes only air transparent in the line-of-sight query; index 1 below is
            // the target block, index 0 the block before it.
            if (!player.getLastTwoTargetBlocks(null, 2).isEmpty()) {

                // ploc is the destination location snapped to the player's block coordinates.
                final Location ploc = event.getTo();
                ploc.setX(player.getLocation().getBlockX());
                ploc.setY(player.getLocation().getBlockY());
                ploc.setZ(player.getLocation().getBlockZ());
                Location loc = player.getLastTwoTargetBlocks(null, 2).get(1).getLocation();
                // The target is moved to the player's feet height, so only doors level with the
                // player are taken.
                loc.setY(ploc.getY());
                // Restore removed doors once the player has moved away from them
                if (!blocks.isEmpty()) {
                    Iterator it = blocks.keySet().iterator();
                    try {
                        while (it.hasNext()) {

                            Location okay = (Location) it.next();
                            if (blocks.get(okay) != null && blocks.get(okay) != Material.AIR) {
                                final Location key = okay;
                                // A door is restored once it lies 2 to 6 blocks away on X, or
                                // likewise on Z, or 4 to 8 above or 2 to 6 below on Y. Example:
                                // with ploc.x = 10, keys at x 4..8 or 12..16 qualify.
                                if (key.getX() <= ploc.getX() + 6 && key.getX() >= ploc.getX() + 2 || key.getX() >= ploc.getX() - 6 && key.getX() <= ploc.getX() - 2) {

                                    Block b = key.getBlock();
                                    b.setType(blocks.get(key));
                                    b.setData(blocks2.get(key));
                                    // Removing through the map rather than the iterator can throw
                                    // ConcurrentModificationException on the next it.next(); the
                                    // empty catch then ends this pass, and the rest wait for a
                                    // later move.
                                    blocks.remove(key);
                                    blocks2.remove(key);
                                    // key is changed after its entry is removed, so the block
                                    // above is looked up by a fresh position.
                                    key.setY(key.getY() + 1);
                                    if (blocks.get(key) != null && blocks.get(key) != Material.AIR) {
                                        b = key.getBlock();
                                        b.setType(blocks.get(key));
                                        b.setData(blocks2.get(key));
                                        blocks.remove(key);
                                        blocks2.remove(key);
                                    }
                                } else if (key.getZ() <= ploc.getZ() + 6 && key.getZ() >= ploc.getZ() + 2 || key.getZ() >= ploc.getZ() - 6 && key.getZ() <= ploc.getZ() - 2) {

                                    Block b = key.getBlock();
                                    b.setType(blocks.get(key));
                                    b.setData(blocks2.get(key));
                                    blocks.remove(key);
                                    blocks2.remove(key);
                                    key.setY(key.getY() + 1);
                                    if (blocks.get(key) != null && blocks.get(key) != Material.AIR) {
                                        b = key.getBlock();
                                        b.setType(blocks.get(key));
                                        b.setData(blocks2.get(key));
                                        blocks.remove(key);
                                        blocks2.remove(key);
                                    }

                                } else if (key.getY() <= ploc.getY() + 8 && key.getY() >= ploc.getY() + 4 || key.getY() >= ploc.getY() - 6 && key.getY() <= ploc.getY() - 2) {

                                    Block b = key.getBlock();
                                    b.setType(blocks.get(key));
                                    b.setData(blocks2.get(key));
                                    blocks.remove(key);
                                    blocks2.remove(key);
                                    key.setY(key.getY() + 1);
                                    if (blocks.get(key) != null && blocks.get(key) != Material.AIR) {
                                        b = key.getBlock();
                                        b.setType(blocks.get(key));
                                        b.setData(blocks2.get(key));
                                        blocks.remove(key);
                                        blocks2.remove(key);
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

                        // The same loc object is stored as both keys; moving it down one block
                        // also changes the first key, so the two entries share one mutable
                        // location.
                        blocks.put(loc, loc.getBlock().getType());
                        blocks2.put(loc, loc.getBlock().getData());
                        loc.setY(loc.getY() - 1);
                        if (loc.getBlock().getType() == Material.IRON_DOOR_BLOCK || loc.getBlock().getType() == Material.IRON_DOOR || loc.getBlock().getType() == Material.WOOD_DOOR || loc.getBlock().getType() == Material.WOODEN_DOOR) {
                            blocks.put(loc, loc.getBlock().getType());
                            blocks2.put(loc, loc.getBlock().getData());
                            // Only the lower half is set to air; the upper half stays in the
                            // world.
                            loc.getBlock().setType(Material.AIR);
                            loc.getBlock().setType(Material.AIR);
                        }
                    }
                }
                // The maps are already stored under this player, so these puts change nothing.
                playersBlocks.put(player, blocks);
                playersBlocks2.put(player, blocks2);
            }
        } catch (Exception ignored) {
        }
    }
}
