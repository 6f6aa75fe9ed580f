// Stand-in for the Bukkit API's SkullMeta: a player head's meta with its owner.
package org.bukkit.inventory.meta;

import java.util.Objects;

public class SkullMeta extends ItemMeta {
    private String owner;

    public String getOwner() { return owner; }
    public boolean setOwner(String name) { owner = name; return true; }
    @Override public boolean isEmpty() { return super.isEmpty() && owner == null; }
    @Override public boolean equals(Object o) { return super.equals(o) && Objects.equals(owner, ((SkullMeta) o).owner); }
    @Override public int hashCode() { return super.hashCode() * 31 + Objects.hashCode(owner); }
}
