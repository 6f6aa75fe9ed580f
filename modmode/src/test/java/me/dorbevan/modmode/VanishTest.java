/*
 * Checks /vanish and its alias /v through run's output: the messages sent, and the sees: line that
 * info prints, which lists who that player can see. The tests cover a mod toggling themselves, an
 * op toggling another mod by name, the permission checks, and which mods can see each other.
 */
package me.dorbevan.modmode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VanishTest extends ServerTest {

    @Test
    public void vanishHidesTheModFromPlayers() {
        run("join Alice modmode.mod modmode.vanish", "join Bob", "Alice /mod");
        String out = run("Alice /vanish", "Bob info");
        // The first toggle turns vanish off, so /mod had left Alice vanished.
        assertTrue(out, out.contains("[Alice] Vanish disable.") && out.contains("*   sees: Alice"));
        out = run("Alice /v", "Bob info", "join Dan", "Dan info");
        assertTrue(out, out.contains("[Alice] Vanish enable."));
        // Dan joins while Alice is vanished and must not see her either.
        assertFalse(out, out.contains("sees: Alice"));
        out = run("quit Alice", "Bob info");
        assertTrue(out, out.contains("*   sees: Dan"));
        // Alice rejoins without permissions and can be seen again; the order of names is not
        // fixed, so both orders pass.
        out = run("join Alice", "Bob info");
        assertTrue(out, out.contains("*   sees: Dan, Alice") || out.contains("*   sees: Alice, Dan"));
    }

    @Test
    public void vanishWithANameTogglesThatMod() {
        run("join Alice modmode.mod", "join Carl op", "Alice /mod");
        String out = run("Carl /vanish Alice", "Carl /vanish Zed");
        assertTrue(out, out.contains("[Carl] Vanish for Alice off."));
        assertTrue(out, out.contains("[Alice] Vanish disable."));
        // Zed never joined, so the name lookup fails.
        assertTrue(out, out.contains("[Carl] Player not found."));
        // Bob has modmode.vanish but is not an op, and his try on Alice must give no Vanish for
        // line; Dan has no permission at all.
        out = run("join Bob modmode.vanish", "Bob /vanish Alice", "join Dan", "Dan /vanish");
        assertFalse(out, out.contains("Vanish for"));
        assertTrue(out, out.contains("[Dan] You do not have permission."));
    }

    @Test
    public void vanishedModsSeeEachOtherAndVisibleModsDoNot() {
        run("join Alice modmode.mod modmode.vanish", "join Carl modmode.mod modmode.vanish", "Alice /mod", "Carl /mod");
        String out = run("Alice info", "Carl info");
        assertTrue(out, out.contains("*   sees: Carl") && out.contains("*   sees: Alice"));
        out = run("Carl /vanish", "Carl info", "Alice info");
        // Once Carl is visible he can no longer see the still vanished Alice, while she can still
        // see him.
        assertTrue(out, out.contains("*   sees: nobody") && out.contains("*   sees: Carl"));
    }
}
