/*
 * Abstract bounded-int source whose companion Default is itself an instance that delegates every
 * call to one shared platform-supplied RandomSource.
 */
package app.random

import app.platform.PlatformRandoms
import java.io.Serializable

abstract class RandomSource {
    abstract fun nextInt(bound: Int): Int

    companion object Default :
        RandomSource(),
        Serializable {
        private val SHARED: RandomSource = PlatformRandoms.defaultRandom()

        override fun nextInt(bound: Int): Int = SHARED.nextInt(bound)
    }
}
