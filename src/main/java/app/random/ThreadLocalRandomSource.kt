/*
 * Gives each thread its own java.util.Random, created on that thread's first current() call.
 */
package app.random

import java.util.Random

class ThreadLocalRandomSource : AbstractRandom() {
    private val randomHolder = RandomThreadLocal()

    override fun current(): Random = randomHolder.get()

    private class RandomThreadLocal : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }
}
