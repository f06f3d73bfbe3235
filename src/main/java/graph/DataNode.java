package graph;

/**
 * A node of data.
 */
public interface DataNode extends ChildSource {

    /**
     * Returns the label associated with this node.
     *
     * @return Label of the node
     */
    String getLabel();

    /**
     * Returns the value associated with this node.
     *
     * @return Value associated with the node itself
     */
    Object getValue();

    /**
     * Returns the data associated with this node.
     *
     * @return Iterable of data
     */
    Iterable<?> getData();

    /**
     * Returns the node object associated with this node.
     *
     * @return Node object
     */
    Object getNode();

    /**
     * Returns the key of this node.
     *
     * @return key object
     */
    Object getKey();
}
