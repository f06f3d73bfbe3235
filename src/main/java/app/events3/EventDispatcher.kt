package app.events3

/**
 * Keeps its own copy of the handler list, so later changes to the caller's list do not affect it.
 */
class EventDispatcher(eventHandlers: List<Any?>) {

    private val eventHandlers = ArrayList(eventHandlers)

    /**
     * If the list is empty this returns and does nothing. Any entry throws: a non-null handler
     * gives ClassCastException and a null gives NullPointerException.
     */
    fun dispatch(event: Any) {
        for (handler in eventHandlers) {
            // No handler type exists to dispatch to, so any registered handler is rejected
            if (handler != null) {
                throw ClassCastException()
            }
            throw NullPointerException()
        }
    }
}
