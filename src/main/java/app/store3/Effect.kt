package app.store3

/**
 * A shared action that a screen's own events and results are typed as; stores pass it on through
 * dispatchShared like any other shared action.
 */
interface Effect : Action2
