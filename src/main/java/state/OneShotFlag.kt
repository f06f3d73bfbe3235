/*
 * Wraps an Int value with a flag that consume() sets permanently.
 */
package state

class OneShotFlag private constructor(
    override val value: Int
) : OneShotSource {

    var isConsumed: Boolean = false
        private set

    override fun consume() {
        isConsumed = true
    }
}
