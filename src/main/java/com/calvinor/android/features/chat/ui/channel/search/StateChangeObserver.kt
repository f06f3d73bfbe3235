package com.calvinor.android.features.chat.ui.channel.search

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Delegated property that forwards each new, distinct [SearchState] to the view model.
 */
class StateChangeObserver(
    private val owner: Any,
    initialValue: SearchState,
    private val model: SearchChannelViewModel,
) : ObservableProperty<SearchState>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: SearchState, newValue: SearchState) {
        // ObservableProperty calls afterChange on every assignment, even an equal one; this check
        // keeps repeated identical states from re-emitting to observers.
        if (oldValue != newValue) {
            // Setting value (not postValue) must happen on the main thread.
            model.liveData().value = newValue
        }
    }
}
