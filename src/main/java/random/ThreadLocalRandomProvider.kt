/*
 * Supplies AbstractRandom with the calling thread's ThreadLocalRandom, so each thread draws from
 * its own generator.
 */
package random

import app.random.AbstractRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Random generator backed by [ThreadLocalRandom].
 */
class ThreadLocalRandomProvider : AbstractRandom() {

    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }

}
