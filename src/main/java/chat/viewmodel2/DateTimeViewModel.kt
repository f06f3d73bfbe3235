/*
 * Publishes a UiState built by toUiState from the store's WelcomeSectionState and the time and
 * date-format providers. The current state is read once at construction, and each later store
 * emission replaces it and rebuilds the value.
 */
package chat.viewmodel2

import androidx.lifecycle.MediatorLiveData
import app.helpers.DateTimeFormatProvider
import app.links.TimeProvider
import app.store3.Store
import navigation2.UiState
import navigation2.toUiState
import welcome.WelcomeAction
import welcome.WelcomeSectionState

class DateTimeViewModel(
    private val store: Store<WelcomeSectionState, WelcomeAction>,
    private val timeProvider: TimeProvider,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
) : MediatorLiveData<UiState?>() {

    private var currentState: WelcomeSectionState? = null

    init {
        // Read directly because addSource only delivers while observers are active; setValue here
        // means construction must happen on the main thread.
        currentState = store.state.value
        refreshView()
        addSource(store.state) {
            currentState = it
            refreshView()
        }
    }

    private fun refreshView() {
        // A null state is published as null instead of being skipped.
        setValue(currentState?.let {
            toUiState(
                store,
                it,
                timeProvider,
                dateTimeFormatProvider
            )
        })
    }

}
