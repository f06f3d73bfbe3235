/*
 * Keeps the toolbar's shown height as an integer offset between a minimum and a maximum, all held
 * in snapshot state so that layout rereads them when they change. Scrolls, raw deltas, flings and
 * the animation all pass through an inner ScrollableState whose only consumer is applyScrollDelta,
 * which clamps each delta and carries sub-pixel remainders. Until the bounds are set, the maximum
 * is Int.MAX_VALUE and the minimum is 0.
 */
package app.collapsingheader

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.tween
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.mutableStateOf
import kotlin.math.abs

class CollapsingToolbarState(initialOffset: Int) : ScrollableState {

    private val offsetState = mutableStateOf(initialOffset)
    private val maxOffsetState = mutableStateOf(Int.MAX_VALUE)
    private val minOffsetState = mutableStateOf(0)
    private val scrollableState = ScrollableState(::applyScrollDelta)
    private var scrollRemainder = 0f

    private val maxOffsetValue get() = maxOffsetState.value
    private val minOffsetValue get() = minOffsetState.value

    val offset get() = offsetState.value
    val maxOffset get() = maxOffsetValue
    val minOffset get() = minOffsetValue
    /**
     * The fraction is 0 at minOffset and 1 at maxOffset: min 40, max 140 and offset 90 give 0.5,
     * and equal bounds give 0.
     */
    val collapsedFraction get() = when {
        minOffset == maxOffset -> 0f
        else -> ((offset - minOffset)/(maxOffset - minOffset).toFloat()).coerceIn(0f, 1f)
    }

    /**
     * Animates from the current offset down to minOffset, passing each frame's change to scrollBy
     * so that clamping and remainders still apply.
     */
    suspend fun animateToOffset(durationMillis: Int) {
        val initialOffset = AnimationState(initialValue = offset.toFloat())
        scroll {
            var previousValue = initialOffset.value
            initialOffset.animateTo(
                minOffset.toFloat(),
                tween(durationMillis),
            ) {
                scrollBy(value - previousValue)
                previousValue = value
            }
        }
    }

    suspend fun flingWith(flingBehavior: FlingBehavior, velocity: Float): Float {
        var leftOver = velocity
        scroll {
            leftOver = with(flingBehavior) { performFling(velocity) }
        }
        return leftOver
    }

    private fun applyScrollDelta(delta: Float): Float {
        // At offset 100 with min 40, a delta of -80 becomes -60, and returning -60 reports the
        // other -20 as unconsumed.
        val actualDelta = when {
            delta < 0 -> maxOf(
                (minOffset - offset).toFloat(),
                delta,
            )
            else -> minOf(
                (maxOffset - offset).toFloat(),
                delta,
            )
        }
        val mixedDelta = scrollRemainder + actualDelta

        if (abs(mixedDelta)>0f){
            // toInt truncates toward zero, so a remainder of 0.3 plus a delta of 2.9 moves the
            // offset by 3 and carries 0.2.
            setOffsetState(offset + mixedDelta.toInt())
            // The fractional part is carried over to the next delta.
            scrollRemainder = mixedDelta.rem(1)
        }

        return actualDelta
    }

    private fun setOffsetState(offset: Int) {
        offsetState.value = offset
    }

    private fun setMaxState(offset: Int) {
        maxOffsetState.value = offset
    }

    private fun setMinState( offset: Int) {
        minOffsetState.value = offset
    }

    fun setMaxOffset(offset: Int) {
        setMaxState(offset)
        // A lower maximum pulls the offset down with it, and setMinOffset likewise pushes the
        // offset up.
        if (offset < this.offset) {
            setOffsetState(offset)
        }
    }

    fun setMinOffset(offset: Int) {
        setMinState(offset)
        if (this.offset < offset) {
            setOffsetState(offset)
        }
    }

    /**
     * Scrolls are mutually exclusive by MutatePriority, and every delta ends in applyScrollDelta.
     */
    override suspend fun scroll(
        scrollPriority: MutatePriority,
        block: suspend ScrollScope.() -> Unit,
    ) = scrollableState.scroll(
        scrollPriority,
        block
    )

    override fun dispatchRawDelta(delta: Float) = scrollableState.dispatchRawDelta(
        delta
    )

    override val isScrollInProgress get() = scrollableState.isScrollInProgress}
