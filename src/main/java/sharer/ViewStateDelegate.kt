package sharer

import app.sharing.compose.SharerViewEffect
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// Stores the sharer view state and mirrors it to the LiveData
internal class ViewStateDelegate(
    initial: SharerViewEffect,
    private val viewModel: SharerViewModel
) : ObservableProperty<SharerViewEffect>(
    initial
) {
    /**
     * Runs after each assignment, even when the new value equals the old one.
     */
    override fun afterChange(
        property: KProperty<*>,
        oldValue: SharerViewEffect,
        newValue: SharerViewEffect
    ) {
        // Writes value directly, so assignments must happen on the main thread.
        viewModel.stateMediator.value = newValue
    }
}
