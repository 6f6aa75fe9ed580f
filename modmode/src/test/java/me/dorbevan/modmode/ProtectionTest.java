/*
 * Covers what mod mode blocks: drops, inventory clicks, placing and breaking blocks, pickups,
 * hitting players and game mode changes. Players outside mod mode are not affected. A change of
 * world keeps both the kit and the inventory saved before mod mode.
 */
package me.dorbevan.modmode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProtectionTest extends ServerTest {

    @Test
    public void modModeProtectsTheWorldAndTheKit() {
        run("join Alice op", "join Bob", "Alice /mod");
        String out = run("Alice drop", "Alice inv", "Alice click 1", "Alice place STONE", "Alice break STONE",
                "Alice pickup DIRT", "Alice hit Bob", "Alice /gamemode survival", "Alice info");
        // The dropped feather is destroyed rather than left in the world, and slot 0 is empty
        // afterwards.
        assertTrue(out, out.contains("* The dropped FEATHER was destroyed"));
        assertFalse(out, out.contains("*   0: FEATHER"));
        for (String event : new String[]{"InventoryClick", "BlockPlace", "BlockDamage", "PlayerPickupItem", "EntityDamageByEntity", "PlayerGameModeChange"}) {
            assertTrue(event, out.contains("* Alice's " + event + "Event was cancelled"));
        }
        assertFalse(out, out.contains("Alice broke") || out.contains("Alice placed") || out.contains("picked up"));
        assertTrue(out, out.contains("* Alice: CREATIVE"));
        // Bob is not in mod mode, so his break goes through. Alice's later world change keeps her
        // kit in slot 0.
        out = run("Bob break STONE", "Alice world nether", "Alice inv");
        assertTrue(out, out.contains("* Bob broke STONE"));
        assertTrue(out, out.contains("*   0: FEATHER"));
    }

    @Test
    public void aWorldChangeKeepsTheSavedInventory() {
        // Mod mode is left in a different world from the one it was entered in, and the inventory
        // saved before it must still come back.
        run("join Alice modmode.mod", "Alice give DIAMOND_SWORD", "Alice /mod", "Alice world nether", "Alice /mod");
        String out = run("Alice inv");
        assertTrue(out, out.contains("*   0: DIAMOND_SWORD x1"));
        assertFalse(out, out.contains("FEATHER"));
    }
}
