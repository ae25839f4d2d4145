package de.dorbenix.plugins.creativetools;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CreativeToolsListener implements Listener {
    private CreativeCreationTools plugin;
    private ReplaceToolsEventHandler doorEventHandler;

    public CreativeToolsListener(CreativeCreationTools plugin) {
        this.plugin = plugin;
        this.doorEventHandler = new ReplaceToolsEventHandler(plugin);
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        // The door handler runs on every move event, before the potion effects are reapplied.
        this.doorEventHandler.execute(event);

        if (this.plugin.getToolHandler().isEnabled(ToolHandler.Tool.NIGHT_VISION, event.getPlayer())) {
            // 72000 ticks is one hour at 20 ticks per second; the effect is added again on every
            // move, so it does not run out while the tool is on.
            event.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 72000, 30, false));
        } else {
            // A disabled tool, or leaving creative mode, strips the tool's effect on the next move.
            this.removeToolEffect(event.getPlayer(), PotionEffectType.NIGHT_VISION, 30);
        }
        if (this.plugin.getToolHandler().isEnabled(ToolHandler.Tool.FAST_WALKING, event.getPlayer())) {
            // Amplifier 5 is speed level 6.
            event.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 72000, 5, false));
        } else {
            this.removeToolEffect(event.getPlayer(), PotionEffectType.SPEED, 5);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Doors taken away for a player who leaves are put back.
        this.doorEventHandler.restoreDoors(event.getPlayer());
    }

    /**
     * Puts back every door still taken away, as when the plug-in is disabled.
     */
    public void restoreDoors() {
        this.doorEventHandler.restoreDoors();
    }

    /**
     * Takes the effect away only when it has the tool's amplifier, so one from a potion stays.
     */
    private void removeToolEffect(Player player, PotionEffectType type, int amplifier) {
        for (PotionEffect effect : player.getActivePotionEffects()) {
            if (effect.getType().equals(type) && effect.getAmplifier() == amplifier) {
                player.removePotionEffect(type);
            }
        }
    }
}
