// Stand-in for the canvas menu library's Mask2D: slots picked row by row, '1' marking a slot.
package org.ipvp.canvas.mask;

import java.util.*;
import org.ipvp.canvas.Menu;

public class Mask2D implements Mask {
    private final Set<Integer> slots;

    private Mask2D(Set<Integer> slots) { this.slots = slots; }
    @Override public Iterator<Integer> iterator() { return slots.iterator(); }
    public static Builder builder(Menu menu) { return new Builder(); }

    /** Rows are 9 slots wide; apply sets the current row's pattern. */
    public static class Builder {
        private final Set<Integer> slots = new TreeSet<>();
        private int row;

        public Builder apply(String pattern) {
            for (int c = 0; c < 9; c++) if (c < pattern.length() && pattern.charAt(c) == '1') slots.add(row * 9 + c); else slots.remove(row * 9 + c);
            return this;
        }

        public Builder nextRow() { row++; return this; }
        public Mask2D build() { return new Mask2D(new TreeSet<>(slots)); }
    }
}
