package app.content.model;

/**
 * State diagram for a list
 */
public interface ListState {

    /**
     * Returns the next state; implementations throw IllegalArgumentException for event types they
     * do not handle.
     */
    ListState next(ListEvent event);
}
