/*
 * Drives the mod-mode hotbar tools with scripted players and checks what run prints. Holding slot
 * 1 and using it teleports a mod to a player who is not in mod mode. Slot 7 opens a list of skulls
 * for the mods, and a left click on one teleports to that mod. Slot 3 teleports to a player who
 * broke an ore below y 45. Each tool also has a test for the message it gives when it finds
 * nobody.
 */
package me.dorbevan.modmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class ToolsTest extends ServerTest {

    @Test
    public void randomTpGoesToThePlayerWhoIsNoMod() {
        // Both ops are in mod mode, so Carol is the only possible target and the result is fixed.
        run("join Alice op", "join Dave op", "join Carol", "Alice /mod", "Dave /mod", "Carol move 5 70 5", "Alice hold 1");
        String out = run("Alice use");
        assertTrue(out, out.contains("* Alice teleported to Carol at world 5.0 70.0 5.0"));
    }

    @Test
    public void randomTpWithOnlyModsOnline() {
        String out = run("join Alice op", "join Dave op", "Alice /mod", "Dave /mod", "Alice hold 1", "Alice use");
        // With every online player in mod mode, the tool must say so and move nobody.
        assertTrue(out, out.contains("[Alice] No players online"));
        assertFalse(out, out.contains("teleported"));
    }

    @Test
    public void staffListShowsModsAndTeleportsOnLeftClick() {
        // Bob, put in mod mode without the modmode.mod permission, stays on the mod list when he leaves.
        run("join Alice op", "join Dave op", "join Carol", "join Bob", "Alice /mod Bob", "quit Bob", "Alice /mod", "Dave /mod",
                "Dave move 3 80 3", "tick 20", "Alice hold 7");
        // use opens the list, and view prints its slots, each a skull with a mod's name and a Left
        // Click line.
        String out = run("Alice use", "Alice view");
        assertTrue(out, out.contains("SKULL_ITEM:3 x1 [ | Name: Alice |  | Left Click  Teleport]"));
        // Carol is not in mod mode and Bob has left, so neither gets a skull.
        assertFalse(out, out.contains("Name: Carol") || out.contains("Name: Bob"));
        // Captures the slot number of Dave's skull for the two clicks below.
        Matcher dave = Pattern.compile("\\*   (\\d+): SKULL_ITEM:3 x1 \\[ \\| Name: Dave \\|").matcher(out);
        assertTrue(out, dave.find());
        // A right click on the skull must not teleport.
        out = run("Alice click " + dave.group(1) + " right");
        assertFalse(out, out.contains("teleported"));
        out = run("Alice click " + dave.group(1) + " left");
        assertTrue(out, out.contains("* Alice teleported to Dave at world 3.0 80.0 3.0"));
    }

    /** The list is rebuilt every 20 ticks; its last refresh was before Alice went into mod mode. */
    @Test
    public void staffListWithNobodyInModModeAtRefresh() {
        String out = run("join Alice op", "Alice /mod", "Alice hold 7", "Alice use");
        assertTrue(out, out.contains("[Alice] No staff online"));
    }

    @Test
    public void minerTpGoesToOreMinerBelowY45() {
        run("join Alice op", "join Carol", "Carol move 0 30 0", "Carol break DIAMOND_ORE", "Alice /mod", "Alice hold 3");
        String out = run("Alice use");
        assertTrue(out, out.contains("* Alice teleported to Carol at world 0.0 30.0 0.0"));
    }

    @Test
    public void minerAtY45IsNotTeleportedTo() {
        // Exactly y 45 does not count as below it.
        run("join Alice op", "join Carol", "Carol move 0 45 0", "Carol break DIAMOND_ORE", "Alice /mod", "Alice hold 3");
        String out = run("Alice use");
        // The exact output shows only the cancelled use, with no message at all, unlike the stone
        // case, which prints No miners online.
        assertEquals("* Alice's PlayerInteractEvent was cancelled" + System.lineSeparator(), out);
    }

    @Test
    public void noMinersWhenOnlyStoneWasBroken() {
        // Stone is not an ore, so breaking it leaves no miner to go to.
        String out = run("join Alice op", "join Carol", "Carol move 0 30 0", "Carol break STONE", "Alice /mod",
                "Alice hold 3", "Alice use");
        assertTrue(out, out.contains("[Alice] No miners online"));
    }
}
