package app.query

import app.database.DatabaseCursor
import app.internal.EmptyLists
import app.internal.QueryLock

/**
 * A query registers itself in the shared queries list only while it has at least one listener, so
 * the list holds exactly the queries someone is observing.
 */
abstract class Query<out T : Any>(private val queries: MutableList<Query<*>>, public val mapper: (DatabaseCursor) -> T) {
    private val lock: QueryLock = QueryLock()
    private val listeners: MutableList<Listener> = EmptyLists.newList()


    fun addListener(listener: Listener) {
        synchronized(lock) {
            // Adding to queries happens only on the first listener; later listeners do not add a
            // duplicate entry.
            if (listeners.isEmpty()) queries.add(this)
            listeners.add(listener)
        }
    }

    abstract fun createStatement()
            : DatabaseCursor

    /**
     * Execute this query and return the results as a [List] mapped by the [mapper]. The entire list will be copied into memory.
     */
    fun executeAsList()
            : List<T> {
        val result = mutableListOf<T>()
        // The cursor is closed by use even if the mapper throws partway through the rows.
        createStatement().use {
            while (it.next()) result += mapper(it)
        }
        return result
    }

    /**
     * Execute this query and return the results as a [T] mapped by the [mapper].
     *
     * @throws NullPointerException In case the query returned a null row or no rows.
     */
    fun executeAsOne()
            : T = executeAsOneOrNull() ?: throw NullPointerException("ResultSet returned null for $this")

    /**
     * Execute this query and return the results as a [T] mapped by the [mapper].
     *
     * @throws IllegalStateException In case the query returned more than 1 row.
     */
    fun executeAsOneOrNull(): T? = createStatement().use {
        // Zero rows yields null here, which executeAsOne turns into a NullPointerException.
        if (!it.next()) return null
        val result = mapper(it)
        // A second row fails the check after the first row was mapped, so the mapper runs once at
        // most.
        check(!it.next()) { "ResultSet returned more than 1 row for $this" }
        result
    }

    interface Listener {
        fun queriesChanged()
    }

    fun notifyListeners() {
        synchronized(lock) {
            // Listeners are called while holding the lock, so a listener that adds or removes
            // listeners from another thread waits until the loop ends.
            for (listener in listeners) {
                listener.queriesChanged()
            }
        }
    }

    /**
     * Remove a listener; once no listeners remain, this query is removed from [queries].
     */
    fun removeListener(listener: Listener) {
        synchronized(lock) {
            listeners.remove(listener)
            // Removing an unknown listener still removes this query from queries if no listeners
            // remain.
            if (listeners.isEmpty()) {
                queries.remove(this)
            }
        }
    }
}
