// Stand-in for the Bukkit API's AsyncPlayerChatEvent: a chat line (dispatched
// synchronously here); each recipient left gets String.format(format, displayName, message).
package org.bukkit.event.player;

import java.util.Set;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
    private final String message;
    private String format = "<%1$s> %2$s";
    private final Set<Player> recipients;

    /**
     * async is ignored, and unlike Bukkit there is no setMessage.
     */
    public AsyncPlayerChatEvent(boolean async, Player player, String message, Set<Player> recipients) { super(player); this.message = message; this.recipients = recipients; }

    public String getMessage() { return message; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public Set<Player> getRecipients() { return recipients; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
