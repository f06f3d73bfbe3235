package app.events

import app.content13.Space
import app.store3.Action

/** The space as its local store holds it now; null while no space matches the screen's locator. */
data class ListAction(val space: Space?) : Action
