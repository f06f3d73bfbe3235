package journey.livedata

import androidx.lifecycle.MediatorLiveData
import journey.home.JourneyHomeProcessor
import journey.screen2.ScreenState
import journey.screen2.map

/**
 * The journeys home's screen state, rebuilt from the [processor]'s state on every change.
 */
class ProcessorLiveData(
    private val processor: JourneyHomeProcessor,
) : MediatorLiveData<ScreenState>() {

    init {
        addSource(processor.state) { state -> value = map(processor, state) }
    }
}
