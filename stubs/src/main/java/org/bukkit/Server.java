// Stand-in for a Minecraft server: loads the plug-in from the plugin.yml on its class path,
// enables it, and runs the lines typed on standard input (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit, where Server is an interface, this class is the server itself, with one plug-in
 * and one player.
 */
public class Server {
    private final PluginManager pluginManager = new PluginManager();

    /**
     * args: the player's name, then the permission nodes it holds.
     */
    public static void main(String[] args) throws Exception {
        new Server().run(new BufferedReader(new InputStreamReader(System.in)), args);
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    @SuppressWarnings("unchecked")
    public void run(BufferedReader input, String... args) throws Exception {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, description);

        // A node the player holds also grants the children plugin.yml gives it.
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        Set<String> permissions = new HashSet<>();
        // Only one level of children is added here, and a child set to false is simply left out.
        // Bukkit resolves children recursively.
        for (String node : Arrays.asList(args).subList(1, args.length)) {
            permissions.add(node);
            Map<String, Boolean> children = (Map<String, Boolean>) declared.getOrDefault(node, Map.of()).getOrDefault("children", Map.of());
            children.forEach((child, granted) -> {
                if (granted) {
                    permissions.add(child);
                }
            });
        }
        Player player = new Player(args[0], permissions);
        CommandSender console = new CommandSender("CONSOLE", null);

        plugin.onEnable();
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("stop")) {
            String[] words = line.trim().split(" +");
            try {
                if (line.startsWith("/")) {
                    this.dispatch(plugin, player, line.substring(1));
                } else if (words[0].equals("gamemode") && words.length == 2) {
                    player.setGameMode(GameMode.valueOf(words[1].toUpperCase()));
                } else if (words[0].equals("move") && words.length == 5) {
                    int[] step = Player.step(words[4]);
                    // The player goes where the event's destination is once the listeners are done.
                    Location to = this.location(words);
                    this.pluginManager.callEvent(new PlayerMoveEvent(player, to));
                    player.moveTo(to, step);
                } else if (words[0].equals("quit") && words.length == 1) {
                    this.pluginManager.callEvent(new PlayerQuitEvent(player));
                } else if (words[0].equals("effect") && words.length == 3) {
                    player.addPotionEffect(new PotionEffect(PotionEffectType.valueOf(words[1]), 3600, Integer.parseInt(words[2]), false));
                } else if (words[0].equals("setblock") && (words.length == 5 || words.length == 6)) {
                    Block block = this.location(words).getBlock();
                    block.setType(Material.valueOf(words[4]));
                    block.setData(words.length == 6 ? Byte.parseByte(words[5]) : 0);
                } else {
                    this.dispatch(plugin, console, line);
                }
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
        plugin.onDisable();
    }

    private Location location(String[] words) {
        return new Location(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private void dispatch(JavaPlugin plugin, CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else {
            // Bukkit's PluginCommand.execute tests the command's permission and sends its
            // permission-message before calling the executor. Here the executor is reached with no
            // such check.
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }
}
