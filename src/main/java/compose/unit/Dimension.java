package compose.unit;

/**
 * A length in density-independent pixels, held as its float value (what Compose's Dp wraps).
 */
public final class Dimension {

    private Dimension() {
    }

    public static float dp(float value) {
        return value;
    }
}
