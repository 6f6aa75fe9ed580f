// Stand-in for the Bukkit API's PlayerGameModeChangeEvent: a player's game mode is to change.
package org.bukkit.event.player;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerGameModeChangeEvent extends PlayerEvent implements Cancellable {
    private final GameMode mode;

    public PlayerGameModeChangeEvent(Player player, GameMode mode) { super(player); this.mode = mode; }
    public GameMode getNewGameMode() { return mode; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
