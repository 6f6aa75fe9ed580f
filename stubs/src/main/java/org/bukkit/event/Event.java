// Stand-in for the Bukkit API's Event: something that happened, handed to listeners.
package org.bukkit.event;

public abstract class Event {
    protected boolean cancelled;

    public String getEventName() { return getClass().getSimpleName(); }
}
