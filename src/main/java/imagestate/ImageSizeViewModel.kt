/*
 * Holds the latest image constraints in a MutableStateFlow and lets callers suspend until those
 * constraints give a Size. setImageSize replaces the state. getSize collects the state through
 * SizeCollector, which drops values that RowMapper.toSizeOrNull rejects, and returns the first
 * Size.
 */
package imagestate

import app.cache2.ImageConstraints
import app.ui.layout.SizeProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import view.size.Size
import view.size.SizeResolver
import compose.unit.b_2

class ImageSizeViewModel : SizeProvider, SizeResolver {
    /**
     * If this initial value maps to no size, getSize waits for a later setImageSize.
     */
    private val sizeState =
        MutableStateFlow(
            b_2(ImageConstraints.initialConstraints())
        )

    // Suspends until the constraints map to a size.
    override suspend fun getSize(): Size {
        val sizeCollector = SizeCollector(sizeState)
        // first() stops collecting after one Size, ending the StateFlow subscription.
        return sizeCollector.first()
    }

    override fun setImageSize(imageSize: Long) {
        // StateFlow ignores a value equal to the current one, so repeating a size wakes no
        // collector.
        sizeState.value = b_2(imageSize)
    }


    private class SizeCollector(
        private val flow: Flow<b_2>
    ) : Flow<Size> {

        override suspend fun collect(collector: FlowCollector<Size>) {
            flow.collect(
                SizeEmitter(collector)
            )
        }

        // Forwards only the constraints that yield a size.
        private class SizeEmitter(
            private val collector: FlowCollector<Size>
        ) : FlowCollector<b_2> {

            override suspend fun emit(value: b_2) {
                RowMapper.toSizeOrNull(value.r())?.let {
                    collector.emit(it)
                }
            }
        }
    }
}
