// Stand-in for the Bukkit API's PlayerKickEvent: a player is being kicked.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerKickEvent extends PlayerEvent implements Cancellable {
    /**
     * Unlike Bukkit's event, this one carries no kick reason.
     */
    public PlayerKickEvent(Player player) { super(player); }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
