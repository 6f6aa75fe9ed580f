// Stand-in for the canvas menu library's ChestMenu: a chest menu of 1 to 6 rows.
package org.ipvp.canvas.type;

public class ChestMenu extends AbstractMenu {
    ChestMenu(String title, int rows) { super(title, rows * 9); }

    public static Builder builder(int rows) {
        if (rows < 1 || rows > 6) throw new IllegalArgumentException("rows must be 1 to 6");
        return new Builder(rows);
    }

    public static class Builder {
        private final int rows;
        private String title = "Chest";

        Builder(int rows) { this.rows = rows; }

        public Builder title(String t) { title = t; return this; }
        public ChestMenu build() { return new ChestMenu(title, rows); }
    }
}
