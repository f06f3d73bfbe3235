package asyncimage;

/**
 * AsyncImageKt uses ItemDiffers.getDefault() when the caller leaves this at its default.
 */
public interface ItemDiffer {
    /**
     * Whether both objects count as equal.
     *
     * @param last the first object.
     * @param next the second object.
     */
    boolean contentEquals(Object last, Object next);

    int sizeOf(Object item);

}
