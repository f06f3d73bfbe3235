package app.query.internal

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The list a query class keeps its registered queries in: writes iterate it while queries attach
 * or detach.
 */
fun <T> copyOnWriteList(): MutableList<T> = CopyOnWriteArrayList()
