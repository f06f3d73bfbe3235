package assignmentevent

/**
 * Events of the assignments tab that its view model handles itself, outside the list's store.
 */
sealed class AssignmentListEvent {
    /** The screen has run the pending scroll event. */
    data object ScrollEventHandled : AssignmentListEvent()
}
