package state

import app.util3.ErrorMessage

/**
 * A queue of messages waiting to be shown one after another; hasMore keeps the earlier ones when a
 * new one arrives.
 */
sealed class ListState {
    object Empty : ListState()

    data class Items(val items: List<ErrorMessage>, val hasMore: Boolean = true) : ListState()
}
