package graph;

/**
 * Something which has children.
 */
public interface ChildSource {

    /**
     * Returns the children.
     *
     * @return Children as an {@link Iterable}
     */
    Iterable<?> getChildren();

}
