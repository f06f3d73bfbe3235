package app.internal

import java.util.concurrent.CopyOnWriteArrayList

/**
 * New empty lists for the query runtime's listeners, copy-on-write (as SQLDelight's runtime keeps
 * them), so a notification can walk the listeners while another thread adds or removes one.
 */
object EmptyLists {
    fun <T> newList(): MutableList<T> = CopyOnWriteArrayList()
}
