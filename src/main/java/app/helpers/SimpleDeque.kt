package app.helpers

import java.util.ArrayDeque
import java.util.Deque

/**
 * A deque of [items], first item at the head, that equals another deque holding the same items in
 * the same order (ArrayDeque itself compares by identity), so view states that hold one compare by
 * their content.
 */
class SimpleDeque<T>(items: Collection<T>) : ArrayDeque<T>(items) {
    override fun equals(other: Any?): Boolean =
        this === other || (other is Deque<*> && toList() == other.toList())

    override fun hashCode(): Int = toList().hashCode()
}

/** An empty [SimpleDeque]. */
fun <T> newDeque(): Deque<T> = SimpleDeque(emptyList())
