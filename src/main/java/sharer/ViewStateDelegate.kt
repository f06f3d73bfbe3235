package sharer

import statemachine.SharerViewState
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// Stores the sharer view state and mirrors it to the LiveData
internal class ViewStateDelegate(
    initial: SharerViewState,
    private val viewModel: SharerViewModel
) : ObservableProperty<SharerViewState>(
    initial
) {
    /**
     * Runs after each assignment, even when the new value equals the old one.
     */
    override fun afterChange(
        property: KProperty<*>,
        oldValue: SharerViewState,
        newValue: SharerViewState
    ) {
        // Writes value directly, so assignments must happen on the main thread.
        viewModel.stateMediator.value = newValue
    }
}
