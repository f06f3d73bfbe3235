/*
 * Immutable pair of start and end offsets with value-based equality, hashing and text form.
 */
package ui.lazy;

public final class ScrollAreaOffsets {
    private final float start;
    private final float end;

    public ScrollAreaOffsets(float start, float end) {
        this.start = start;
        this.end = end;
    }

    public final float getStart() {
        return this.start;
    }

    public final float getEnd() {
        return this.end;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScrollAreaOffsets)) {
            return false;
        }
        ScrollAreaOffsets scrollAreaOffsets = (ScrollAreaOffsets) other;
        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==.
        return Float.compare(this.start, scrollAreaOffsets.start) == 0 && Float.compare(this.end, scrollAreaOffsets.end) == 0;
    }

    @Override
    public int hashCode() {
        // Combines the two float hashes with a multiplier of 31, so objects that are equal under
        // equals hash equally.
        return (Float.hashCode(this.start) * 31) + Float.hashCode(this.end);
    }

    @Override
    public String toString() {
        return "ScrollAreaOffsets(start=" + this.start + ", end=" + this.end + ")";
    }
}
