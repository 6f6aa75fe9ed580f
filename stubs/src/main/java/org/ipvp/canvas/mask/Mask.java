// Stand-in for the canvas menu library's Mask: a set of menu slot numbers.
package org.ipvp.canvas.mask;

public interface Mask extends Iterable<Integer> {
}
