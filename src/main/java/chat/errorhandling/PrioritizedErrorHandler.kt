package chat.errorhandling

/**
 * An object that combines all possible call hooks for error handling with a priority.
 * This can be used to create a chain of sorted error handlers by priority.
 */
public interface PrioritizedErrorHandler :
    ChannelErrorHandler,
    MessageErrorHandler,
    QueryChannelsErrorHandler,
    ReactionErrorHandler,
    Comparable<PrioritizedErrorHandler> {

    /**
     * A priority of the error handler, used for ordering.
     */
    public val priority: Int

    /**
     * Ascending order by priority, so a sorted list puts lower values first. Equal priorities
     * compare as 0, so their relative order depends on the sort used.
     */
    override fun compareTo(other: PrioritizedErrorHandler): Int = priority.compareTo(other.priority)
}
