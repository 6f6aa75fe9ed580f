// Stand-in for the canvas menu library's ClickOptions: the click types a slot hands on.
package org.ipvp.canvas.slot;

import java.util.*;
import org.bukkit.event.inventory.ClickType;

public class ClickOptions {
    public static final ClickOptions ALLOW_ALL = new ClickOptions(EnumSet.allOf(ClickType.class));
    private final Set<ClickType> allowed;

    private ClickOptions(Set<ClickType> allowed) { this.allowed = allowed; }
    public boolean isAllowed(ClickType type) { return allowed.contains(type); }
    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Set<ClickType> allowed = EnumSet.noneOf(ClickType.class);

        public Builder allow(ClickType... types) { allowed.addAll(Arrays.asList(types)); return this; }
        public ClickOptions build() { return new ClickOptions(EnumSet.copyOf(allowed)); }
    }
}
