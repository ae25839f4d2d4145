/*
 * Runs the plug-in end to end, one server run per script. run feeds the script lines to a new
 * Server and swaps System.out for a buffer, so everything printed comes back as one string: chat
 * replies, effect changes, block changes and the enable and disable lines. steve runs the script
 * as a player named Steve who holds ctools.use and ctools.use.*, and other tests pass their own
 * name and nodes. assertPrinted checks that the given lines appear one after another. The config
 * is deleted before each test, but Block keeps its world in a static map, so the blocks from one
 * run are still there for the next run in the same test.
 */
package de.dorbenix.plugins.creativetools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

/**
 * Each test starts the stand-in server with the plug-in, types lines into it and reads what it
 * printed.
 */
class CreativeCreationToolsTest {
    /**
     * Relative to the working directory, like the data folder the plug-in writes under.
     */
    private static final Path CONFIG = Path.of("plugins", "CreativeCreationTools", "config.yml");

    @BeforeEach
    void removeConfig() throws Exception {
        // Without this, a config written or edited by one test would seed the players of the next,
        // and enabling would not write the defaults afresh.
        Files.deleteIfExists(CONFIG);
    }

    private static String run(String lines, String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Everything the server and the plug-in print goes to this buffer until the finally block
        // puts the real stream back, even when run throws.
        System.setOut(new PrintStream(printed, true));
        try {
            new Server().run(new BufferedReader(new StringReader(lines)), args);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    private static String steve(String lines) throws Exception {
        // run also adds whatever children plugin.yml declares for these nodes.
        return run(lines, "Steve", "ctools.use", "ctools.use.*");
    }

    private static void assertPrinted(String output, String... lines) {
        // Joining with newlines and adding one more newline matches the lines only as whole lines,
        // in this order and with nothing between them. The whole output serves as the failure
        // message.
        assertTrue(output.contains(String.join("\n", lines) + "\n"), output);
    }

    @Test
    void enablingWritesTheDefaultsAndAnEditedDefaultSeedsNewPlayers() throws Exception {
        // With no input lines, run only enables and then disables the plug-in, and enabling writes
        // the defaults into the config it had just lost.
        assertPrinted(steve(""), "CreativeCreationTools v1.0 enabled!");
        Map<String, Object> config = new Yaml().load(Files.readString(CONFIG));
        assertEquals(Map.of("defaultValues", Map.of("IgnoreDoors", Map.of("enabled", true), "NightVision", Map.of("enabled", true), "FastWalking", Map.of("enabled", false))), config);

        // Only FastWalking is set on here, and the next run's enable reads this file.
        Files.writeString(CONFIG, "defaultValues:\n  FastWalking:\n    enabled: true\n");
        // The player switches to creative first because state reads disabled outside creative.
        // NightVision is absent from the file and still reads enabled.
        assertPrinted(steve("gamemode creative\n/ctools state FastWalking\n/ctools state NightVision"),
                "[Steve] The tool FastWalking is enabled.",
                "[Steve] The tool NightVision is enabled.");
        // The edited file lacked IgnoreDoors, yet after the run the file holds it again.
        assertTrue(Files.readString(CONFIG).contains("IgnoreDoors"));
    }

    @Test
    void helpListsTheCommands() throws Exception {
        assertPrinted(steve("/ctools help"),
                "[Steve] All commands for CreativeTools:",
                "[Steve] Use /ctools help to get a list of all commands.",
                "[Steve] Use /ctools list to get a list of all ToolIDs.",
                "[Steve] Use /ctools state <ToolID> to get the state of a specific tool for you.",
                "[Steve] Use /ctools set <ToolID> <on/off> to set a specific tool for you enabled/disabled.");
    }

    @Test
    void listNamesTheToolIds() throws Exception {
        assertPrinted(steve("/ctools list"), "[Steve] ToolsIDs (3): NightVision, IgnoreDoors, FastWalking");
    }

    @Test
    void stateFindsAToolByPrefixAndIsOffOutsideCreative() throws Exception {
        // Night is a prefix of NightVision and finds it, while Jump matches no tool. Back in
        // survival, the same enabled tool reads disabled.
        assertPrinted(steve("gamemode creative\n/ctools state Night\n/ctools state Jump\ngamemode survival\n/ctools state NightVision"),
                "[Steve] The tool NightVision is enabled.",
                "[Steve] That ToolID does not exist.",
                "[Steve] The tool NightVision is disabled.");
    }

    @Test
    void setSwitchesOnlyToolsThePlayerMayUse() throws Exception {
        // This player holds the NightVision node but none for FastWalking, so the first set is
        // refused. NightVision can then be switched off and on, and state follows each switch.
        assertPrinted(run("gamemode creative\n/ctools set FastWalking on\n/ctools set NightVision off\n/ctools state NightVision\n/ctools set NightVision on\n/ctools state NightVision",
                "Steve", "ctools.use", "ctools.use.nightVision"),
                "[Steve] You are not allowed to use this tool.",
                "[Steve] The tool NightVision was successfully disabled.",
                "[Steve] The tool NightVision is disabled.",
                "[Steve] The tool NightVision was successfully enabled.",
                "[Steve] The tool NightVision is enabled.");
    }

    @Test
    void aPlayerWithoutTheCommandPermissionGetsItsMessage() throws Exception {
        // Alex holds ctools.use.* but not ctools.use, and is refused /ctools.
        assertPrinted(run("/ctools list", "Alex", "ctools.use.*"), "[Alex] You don't have permission to use /ctools.");
    }

    @Test
    void theConsoleIsNoPlayer() throws Exception {
        // A line without a leading slash is dispatched as the console. The console's null
        // permission set holds every node, yet the command still refuses it.
        assertPrinted(steve("ctools list"), "[CONSOLE] The CommandSender has to be a player.");
    }

    @Test
    void threeArgumentsNeedSet() throws Exception {
        // Three arguments whose first word is not set only print the help hint, and NightVision
        // keeps its default.
        assertPrinted(steve("gamemode creative\n/ctools foo NightVision off\n/ctools state NightVision"),
                "[Steve] Use /ctools help to get a list of all commands.",
                "[Steve] The tool NightVision is enabled.");
    }

    @Test
    void setOnANewPlayerOutlivesTheSeeding() throws Exception {
        // Setting one tool on a player with no stored values yet does not stop the other tools
        // from taking their defaults.
        assertPrinted(steve("gamemode creative\n/ctools set FastWalking on\n/ctools state NightVision\n/ctools state FastWalking"),
                "[Steve] The tool NightVision is enabled.",
                "[Steve] The tool FastWalking is enabled.");
    }

    @Test
    void nightVisionComesInCreativeAndGoesInSurvival() throws Exception {
        // Tools act on moves: a move in creative grants night vision at amplifier 30 for 72000
        // ticks, and a move in survival takes it away.
        assertPrinted(steve("gamemode creative\nmove 0 64 5 east\ngamemode survival\nmove 0 64 6 east"),
                "Steve gets NIGHT_VISION (amplifier 30, 72000 ticks)",
                "Steve loses NIGHT_VISION");
    }

    @Test
    void fastWalkingFollowsItsSwitch() throws Exception {
        String output = steve("gamemode creative\nmove 0 64 5 east\n/ctools set FastWalking on\nmove 0 64 6 east\n/ctools set FastWalking off\nmove 0 64 7 east");
        // FastWalking is off by default, and the three lines are adjacent: speed is gained, then
        // the switch-off message prints, then speed is lost.
        assertPrinted(output, "Steve gets SPEED (amplifier 5, 72000 ticks)", "[Steve] The tool FastWalking was successfully disabled.", "Steve loses SPEED");
        // A speed potion of the player's own is no tool effect and stays.
        assertPrinted(steve("effect SPEED 1\nmove 0 64 8 east"), "Steve gets SPEED (amplifier 1, 3600 ticks)", "CreativeCreationTools v1.0 disabled!");
    }

    @Test
    void ignoreDoorsTakesTheDoorAheadAndPutsItBack() throws Exception {
        // The door's lower half has data 3 and its upper half data 8. It stands two blocks east of
        // a player at 0 64 0 who faces east. The sight line starts at eye height 65, so it meets
        // the upper half at 2 65 0.
        String output = steve("setblock 2 64 0 IRON_DOOR_BLOCK 3\nsetblock 2 65 0 IRON_DOOR_BLOCK 8\ngamemode creative\nmove 0 64 0 east\nmove -1 64 0 west\nmove -2 64 0 west");
        assertPrinted(output, "Block 2 64 0 is now AIR:0");
        // Block's world is static, so the door this run left behind can be read here and is still
        // in place for the next two runs.
        Block lower = new Location(2, 64, 0).getBlock();
        Block upper = new Location(2, 65, 0).getBlock();
        assertEquals(Material.IRON_DOOR_BLOCK, lower.getType());
        assertEquals(3, lower.getData());
        assertEquals(Material.IRON_DOOR_BLOCK, upper.getType());
        assertEquals(8, upper.getData());

        // Far away, as after a teleport, the door comes back on the next move.
        assertPrinted(steve("gamemode creative\nmove 1 64 0 east\nmove 100 64 0 east\nmove 101 64 0 east\nctools list"),
                "Block 2 64 0 is now IRON_DOOR_BLOCK:3",
                "[CONSOLE] The CommandSender has to be a player.");
        // Quitting puts it back at once, and so does stopping the plug-in.
        assertPrinted(steve("gamemode creative\nmove 1 64 0 east\nquit\nmove 1 64 0 east"),
                "Steve gets NIGHT_VISION (amplifier 30, 72000 ticks)",
                "Block 2 64 0 is now IRON_DOOR_BLOCK:0",
                "Block 2 64 0 is now IRON_DOOR_BLOCK:3",
                "Block 2 64 0 is now AIR:0",
                "Block 2 64 0 is now IRON_DOOR_BLOCK:0",
                "Block 2 64 0 is now IRON_DOOR_BLOCK:3",
                "CreativeCreationTools v1.0 disabled!");
    }
}
