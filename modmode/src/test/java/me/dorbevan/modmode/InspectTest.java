/*
 * Covers the inspect view of another player's inventory and state. The view is opened either by
 * /inspect or by the tool in slot 2 of the mod kit. The tests also check the refusals when the
 * caller has no Mod record, gives no target, names an unknown player or lacks permission.
 */
package me.dorbevan.modmode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InspectTest extends ServerTest {

    @Test
    public void inspectShowsTheTargetsInventoryAndState() {
        // Bob is given a known state so the 54-slot view can be checked slot by slot. Storage is
        // at 0, the helmet at 36, the held sword at 40 and the status items from 45 on.
        run("join Alice op", "join Bob", "Bob give DIRT 3", "Bob give DIAMOND_SWORD", "Bob hold 1", "Bob wear DIAMOND_HELMET",
                "Bob health 15", "Bob food 10", "Bob effect SPEED 1 2500", "Bob ride WHITE Star", "Alice /mod");
        String out = run("Alice /inspect Bob", "Alice view");
        assertTrue(out, out.contains("[Alice] Now opening the inventory of Bob."));
        assertTrue(out, out.contains("* Alice views \"Watching: Bob\" (54 slots)"));
        assertTrue(out, out.contains("*   0: DIRT x3"));
        assertTrue(out, out.contains("*   36: DIAMOND_HELMET x1"));
        assertTrue(out, out.contains("*   40: DIAMOND_SWORD x1"));
        // Health 15 and food 10 appear as the stack amounts of their items.
        assertTrue(out, out.contains("*   45: SPECKLED_MELON x15 \"Player health\""));
        assertTrue(out, out.contains("*   46: COOKED_BEEF x10 \"Food level\""));
        // The effect was given with amplifier 1 and is listed as level 2.
        assertTrue(out, out.contains("*   50: BREWING_STAND_ITEM x1 \"Potion effects\" [SPEED 2 > 02:04]"));
        assertTrue(out, out.contains("*   51: EXP_BOTTLE x1 \"Experience levels\""));
        assertTrue(out, out.contains("*   53: DIAMOND_BARDING x1 \"Riding a horse\" [Name: Star | Health: 20 | Type: Horse | Color: White]"));
    }

    @Test
    public void theInspectToolOpensTheClickedPlayer() {
        run("join Alice op", "join Bob", "Alice /mod", "Alice hold 2");
        String out = run("Alice use Bob", "Alice view");
        assertTrue(out, out.contains("[Alice] Now opening the inventory of Bob."));
        // The tool on a Bob who rides nothing still fills slot 53, with the "Not riding a horse"
        // name.
        assertTrue(out, out.contains("*   53: DIAMOND_BARDING x1 \"Not riding a horse\""));
    }

    @Test
    public void inspectNeedsAModRecordATargetAndPermission() {
        run("join Alice modmode.inspect modmode.mod", "join Bob");
        // The first /inspect comes before /mod, while Alice has no Mod record, so it must open
        // nothing even though she holds modmode.inspect.
        String out = run("Alice /inspect Bob", "Alice /mod", "Alice /inspect", "Alice /inspect Zed", "Bob /inspect Alice");
        assertFalse(out, out.contains("Now opening"));
        assertTrue(out, out.contains("[Alice] Usage: /inspect <target>"));
        assertTrue(out, out.contains("[Alice] Player not found."));
        assertTrue(out, out.contains("[Bob] You do not have permission."));
    }
}
