/*
 * Covers turning mod mode on and off with /mod. Turning it on puts the player's items and armour
 * aside for the mod kit, sets creative with full health and food, clears effects and hides the mod
 * through vanish. Turning it off brings the items and survival back and shows the mod again.
 * Further tests cover permissions, toggling another player, the Vanish_On_Join and activeonjoin
 * settings, and that quitting or being kicked drops the Mod record.
 */
package me.dorbevan.modmode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

public class ModModeTest extends ServerTest {

    /**
     * Slot 0 of the mod kit; finding it in an inventory listing shows mod mode is on.
     */
    private static final String KIT = "*   0: FEATHER x1 \"Phase\"";

    @Test
    public void modTurnsModModeOnAndOff() {
        run("join Alice modmode.mod modmode.vanish", "join Bob", "Alice give DIAMOND_SWORD", "Alice wear DIAMOND_HELMET",
                "Alice effect SPEED 1 200", "Alice health 5", "Alice food 3");
        String on = run("Alice /mod", "Alice inv", "Alice info", "Bob info");
        assertTrue(on, on.contains("[Alice] Your Mod Mode has been enable."));
        // Tools are matched by slot and material only, without their names.
        for (String tool : new String[]{KIT, "1: WATCH", "2: BOOK ", "3: DIAMOND_PICKAXE", "4: PACKED_ICE", "7: SKULL_ITEM:3", "8: BOOK_AND_QUILL"}) {
            assertTrue(tool, on.contains(tool));
        }
        assertFalse(on, on.contains("DIAMOND_SWORD") || on.contains("DIAMOND_HELMET"));
        assertTrue(on, on.contains("* Alice: CREATIVE, health 20.0/20.0, food 20"));
        assertTrue(on, on.contains("*   effects: none"));
        // "sees: nobody" shows Alice, vanished in mod mode, is hidden from Bob.
        assertTrue(on, on.contains("* Bob: SURVIVAL, health 20.0/20.0, food 20, at world 0.0 64.0 0.0\n*   effects: none\n*   vehicle: none\n*   collides: true, affects spawning: true\n*   sees: nobody"));

        String off = run("Alice /mod", "Alice inv", "Alice info", "Bob info", "Alice /vanish");
        assertTrue(off, off.contains("[Alice] Your Mod Mode has been disable."));
        assertTrue(off, off.contains("*   0: DIAMOND_SWORD x1\n*   helmet: DIAMOND_HELMET x1"));
        assertFalse(off, off.contains("FEATHER"));
        assertTrue(off, off.contains("* Alice: SURVIVAL"));
        // This line comes from Bob's info, so he sees Alice again once she leaves mod mode.
        assertTrue(off, off.contains("*   sees: Alice"));
        // The record is gone, so /vanish has nothing to toggle.
        assertFalse(off, off.contains("Vanish"));
    }

    @Test
    public void modNeedsPermissionAndAPlayer() {
        String out = run("join Bob", "Bob /mod", "console /mod");
        assertTrue(out, out.contains("[Bob] You do not have permission."));
        assertTrue(out, out.contains("[console] Only Players."));
        assertFalse(out, out.contains("enable"));
    }

    @Test
    public void gamemodePermissionKeepsTheGameModeOnLeaving() {
        // With modmode.gamemode, Alice stays in CREATIVE after leaving mod mode instead of going
        // back to SURVIVAL.
        String out = run("join Alice modmode.mod modmode.gamemode", "Alice /mod", "Alice /mod", "Alice info");
        assertTrue(out, out.contains("* Alice: CREATIVE"));
    }

    @Test
    public void vanishOnJoinFalseLeavesTheModVisible() throws IOException {
        // The setting is edited in the saved config.yml and takes effect on the restart.
        restartWith("config.yml", "Vanish_On_Join: true", "Vanish_On_Join: false");
        String out = run("join Alice modmode.mod", "join Bob", "Alice /mod", "Bob info");
        assertTrue(out, out.contains("*   sees: Alice"));
    }

    @Test
    public void modWithANameTogglesThatPlayer() {
        run("join Alice modmode.mod modmode.togglemod", "join Bob", "join Carl modmode.mod");
        String out = run("Alice /mod Bob", "Bob inv");
        assertTrue(out, out.contains("[Bob] Your Mod Mode has been enable.") && out.contains(KIT));
        // Only Bob gets the kit; Alice's own inventory stays without it.
        assertFalse(run("Alice inv").contains("FEATHER"));
        out = run("Alice /mod Bob", "Alice /mod Zed", "Carl /mod Bob");
        assertTrue(out, out.contains("[Bob] Your Mod Mode has been disable."));
        assertTrue(out, out.contains("[Alice] Player not found."));
        assertTrue(out, out.contains("[Carl] You do not have permission."));
    }

    @Test
    public void activeOnJoinPutsModsInModMode() throws IOException {
        restartWith("config.yml", "activeonjoin: false", "activeonjoin: true");
        String out = run("join Alice modmode.mod", "join Bob");
        assertTrue(out, out.contains("[Alice] Your Mod Mode has been enable."));
        assertFalse(out, out.contains("[Bob] Your Mod Mode"));
    }

    @Test
    public void leavingDropsTheModRecord() {
        // Alice quits and Bob is kicked while both are in mod mode. After they join again, /mod
        // must enable rather than disable, which shows neither record survived.
        run("join Alice modmode.mod", "join Bob modmode.mod", "Alice /mod", "Bob /mod", "quit Alice", "kick Bob");
        String out = run("join Alice modmode.mod", "join Bob modmode.mod", "Alice /mod", "Bob /mod");
        assertTrue(out, out.contains("[Alice] Your Mod Mode has been enable."));
        assertTrue(out, out.contains("[Bob] Your Mod Mode has been enable."));
    }
}
