package app.events

import app.content13.Space
import app.store3.Action

/**
 * Carries the observed space, or null when there is none, to the list reducer, which rebuilds the
 * space's tabs from it.
 */
data class ListAction(val space: Space?) : Action
