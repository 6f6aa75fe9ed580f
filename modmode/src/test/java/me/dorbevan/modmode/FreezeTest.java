/*
 * Covers /freeze and the freeze tool of the mod kit. A frozen player's moves are cancelled and the
 * freeze menu is open again after the player closes it. The staff member who froze a player is
 * told when that player quits. The opengui setting decides whether the menu opens at all.
 */
package me.dorbevan.modmode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

public class FreezeTest extends ServerTest {

    @Test
    public void freezeHoldsThePlayerInTheFreezeMenu() {
        run("join Alice modmode.freeze", "join Bob");
        // Bob closes the menu and four ticks pass, yet the following view must still show the
        // freeze menu.
        String out = run("Alice /freeze Bob", "Bob move 5 64 5", "Bob close", "tick 4", "Bob view");
        assertTrue(out, out.contains("[Alice] You froze Bob."));
        assertTrue(out, out.contains("[Bob] You have been frozen by a staff member. Do not log out."));
        assertTrue(out, out.contains("* Bob's PlayerMoveEvent was cancelled"));
        assertTrue(out, out.contains("* Bob views \"You are frozen\" (27 slots)"));
        assertTrue(out, out.contains("*   13: PACKED_ICE x1 \"You are frozen\" [Do not log out. | Join the staff on voice chat.]"));
        out = run("quit Bob");
        // FreezeListener.onLeave sends this to the staff member stored against Bob.
        assertTrue(out, out.contains("[Alice] Bob left the server while frozen."));
    }

    @Test
    public void theCommandAndTheToolToggleTheSameFreeze() {
        // Slot 4 of the mod kit holds the freeze tool, PACKED_ICE in ModModeTest.
        run("join Alice op", "join Bob", "Alice /mod", "Alice hold 4");
        // The tool freezes Bob and /f then unfreezes him, so his later move goes through.
        String out = run("Alice use Bob", "Alice /f Bob", "Bob move 5 64 5");
        assertTrue(out, out.contains("[Alice] You froze Bob."));
        assertTrue(out, out.contains("[Alice] You unfroze Bob.") && out.contains("[Bob] You have been unfrozen."));
        assertTrue(out, out.contains("* Bob moved to world 5.0 64.0 5.0"));
    }

    @Test
    public void freezeNeedsATargetAndPermission() {
        String out = run("join Alice modmode.freeze", "join Bob", "Alice /freeze", "Alice /freeze Zed", "Bob /freeze Alice");
        assertTrue(out, out.contains("[Alice] Usage: /freeze <target>"));
        assertTrue(out, out.contains("[Alice] Player not found."));
        assertTrue(out, out.contains("[Bob] You do not have permission."));
        // No "froze" anywhere shows that none of the three refused calls froze anyone.
        assertFalse(out, out.contains("froze"));
    }

    @Test
    public void withOpenguiOffNoMenuOpens() throws IOException {
        // restartWith rewrites the saved config.yml between stop and start, so the plug-in starts
        // with opengui: false.
        restartWith("config.yml", "opengui: true", "opengui: false");
        String out = run("join Alice modmode.freeze", "join Bob", "Alice /freeze Bob", "tick 4", "Bob view");
        assertFalse(out, out.contains("You are frozen\" (27 slots)"));
    }
}
