package units;

/**
 * A duration in milliseconds, held as its long value.
 */
public final class Milliseconds {
    private Milliseconds() {
    }

    public static long of(long value) {
        return value;
    }
}
