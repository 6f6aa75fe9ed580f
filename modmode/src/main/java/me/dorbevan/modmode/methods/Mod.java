/*
 * Holds one staff member's mode flags and, through setVanish, applies vanish by changing who can
 * see whom among all online players. Whether another player is a mod, and whether that mod is
 * vanished, comes from the plugin's mod mode manager. The other setters only store a flag or a
 * target for callers to read back.
 */
package me.dorbevan.modmode.methods;

import me.dorbevan.modmode.ModMode;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Per-staff state: the vanish and active flags, the player being inspected, and the staff chat and
 * command spy flags.
 */
public class Mod {
    /**
     * This flag matches the visibility state only when it is changed through setVanish. It starts
     * as false.
     */
    private boolean vanish;
    private Player player;
    private boolean active;
    private Inventory inspectInv;
    private Player inspectTarget;
    private boolean staffChat;
    private boolean toggleStaffChat;
    private boolean spyCommandStaff;
    private boolean spyCommandUser;
    private boolean spyCommandAll;

    /**
     * All flags start as false. The player is fixed for the object's lifetime because no setter
     * replaces it.
     */
    public Mod(Player player) {
        this.player = player;
    }

    public void setVanish(boolean vanish) {
        this.vanish = vanish;
        // A vanished staff member stops colliding with entities, and leaving vanish restores
        // collisions.
        player.spigot().setCollidesWithEntities(!vanish);
        Bukkit.getOnlinePlayers().forEach(players -> {
            // Vanished staff see one another: entering vanish reveals other vanished mods to this
            // player, and leaving vanish hides them again. For example, if mods A and B are both
            // vanished and A unvanishes, A now hides B.
            if (ModMode.getPlugin().getModModeManager().isMod(players.getUniqueId()) && ModMode.getPlugin().getModModeManager().getMod(players.getUniqueId()).isVanish()) {
                if (!vanish) {
                    player.hidePlayer(players);
                } else {
                    player.showPlayer(players);
                }
            } else if (ModMode.getPlugin().getModModeManager().isMod(players.getUniqueId()) && !ModMode.getPlugin().getModModeManager().getMod(players.getUniqueId()).isVanish()) {
                // Unvanished mods lose sight of this player while it is vanished, in the same way
                // as ordinary players.
                if (vanish) {
                    players.hidePlayer(player);
                } else {
                    players.showPlayer(player);
                }
            } else {
                if (vanish) {
                    players.hidePlayer(player);
                } else {
                    players.showPlayer(player);
                }
            }
        });
    }

    /**
     * This only stores the target; it opens no inventory.
     */
    public void setInspect(Player inspectTarget) {
        this.inspectTarget = inspectTarget;
    }

    public boolean isVanish() {
        return vanish;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isStaffChat() {
        return staffChat;
    }

    public void setStaffChat(boolean staffChat) {
        this.staffChat = staffChat;
    }

    public boolean isToggleStaffChat() {
        return toggleStaffChat;
    }

    public void setToggleStaffChat(boolean toggleStaffChat) {
        this.toggleStaffChat = toggleStaffChat;
    }

    public boolean isSpyCommandStaff() {
        return spyCommandStaff;
    }

    public void setSpyCommandStaff(boolean spyCommandStaff) {
        this.spyCommandStaff = spyCommandStaff;
    }

    public boolean isSpyCommandUser() {
        return spyCommandUser;
    }

    public void setSpyCommandUser(boolean spyCommandUser) {
        this.spyCommandUser = spyCommandUser;
    }

    public boolean isSpyCommandAll() {
        return spyCommandAll;
    }

    public void setSpyCommandAll(boolean spyCommandAll) {
        this.spyCommandAll = spyCommandAll;
    }

}
