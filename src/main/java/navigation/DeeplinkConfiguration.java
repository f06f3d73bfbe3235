package navigation;

public interface DeeplinkConfiguration {
    /**
     * Returns Object, so callers must cast the result themselves.
     */
    Object evaluate(x41.e_2 continuation);
}
