/*
 * Builds an animation spec of type f0_2<T> from the track. ConnectedUser or ApiSlug specs become
 * keyframes at the track's timestamp, and a nonzero iterations count wraps those keyframes with h
 * and the easing.
 */
package app.animation.track

import v.f0_2
import v.h
import v.p0_2
import v.x0_2

/** A single keyframe track. It builds the actual animation spec from its value holder. */
class KeyframeTrack<T>(
    val duration: Int,
    val timestamp: Int,
    val iterations: Int,
    val easing: x0_2,
    val spec: KeyframeSpec,
) {
    fun buildKeyframes(): f0_2<T> {
        val fromClass = this.spec
        // Any other spec type throws RuntimeException, and the cast to p0_2<T> is unchecked.
        @Suppress("UNCHECKED_CAST")
        val keyframes =
            when (fromClass) {
                is ConnectedUser -> fromClass.toKeyframes(this.timestamp)
                is ApiSlug -> fromClass.toKeyframes(this.timestamp)
                else -> throw RuntimeException("Unexpected value type: $fromClass")
            } as p0_2<T>
        var keyframesSpec: f0_2<T> = keyframes
        val it: Int = this.iterations
        // Zero returns the bare keyframes; any other count n reaches h as n + 1, so iterations 2
        // gives 3.
        if (it != 0) {
            // -1 repeats without end
            val maxIterations = if (it == -1) Int.MAX_VALUE else it + 1
            keyframesSpec =
                h(
                    maxIterations,
                    keyframes,
                    this.easing,
                )
        }
        return keyframesSpec
    }
}
