package chat.viewmodel2

import androidx.lifecycle.MediatorLiveData
import app.helpers.DateTimeFormatProvider
import app.links.TimeProvider
import app.store3.Store
import navigation2.toUiState
import welcome.WelcomeSectionState

class DateTimeViewModel(
    private val store: Store,
    private val timeProvider: TimeProvider,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
) : MediatorLiveData<Any?>() {

    private var currentState: WelcomeSectionState? = null

    init {
        // The cast throws if the store holds a non-null state of another type; null is allowed.
        currentState = store.state.value as WelcomeSectionState?
        refreshView()
        addSource(store.state) {
            currentState = it as WelcomeSectionState?
            refreshView()
        }
    }

    private fun refreshView() {
        // A null state still reaches q as null instead of being skipped.
        q(currentState?.let {
            toUiState(
                store,
                it,
                timeProvider,
                dateTimeFormatProvider
            )
        })
    }

}
