/*
 * BitSet that remembers its initial allocated bit capacity.
 */
package text.util;

import java.util.BitSet;

public final class SizedBitSet extends BitSet {
    private final int capacity;

    public SizedBitSet(int i) {
        super(i);
        // size() rounds up to whole 64-bit words, so a request for 100 bits gives 128.
        this.capacity = size();
    }

    public final int getCapacity() {
        return this.capacity;
    }
}
