// Stand-in for the Bukkit API's PlayerCommandPreprocessEvent: a player typed a command line.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerCommandPreprocessEvent extends PlayerEvent implements Cancellable {
    private final String message;

    /**
     * Unlike Bukkit, the line cannot be changed: there is no setMessage.
     */
    public PlayerCommandPreprocessEvent(Player player, String message) { super(player); this.message = message; }

    /** The typed line, starting with "/". */
    public String getMessage() { return message; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
