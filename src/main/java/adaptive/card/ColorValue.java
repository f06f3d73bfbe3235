/*
 * Holds a single int, passed in as argb, kept unchanged and returned by getValue.
 */
package adaptive.card;

public final class ColorValue {
    private final int value;

    public ColorValue(int argb) {
        this.value = argb;
    }

    public final int getValue() {
        return this.value;
    }
}
