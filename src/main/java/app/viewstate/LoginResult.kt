package app.viewstate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.auth.Owner
import app.datetime.DateTimeFormatter
import enrollment.AppStore

/**
 * What the enrollment item details screen observes: the details store's state mapped by
 * [mapToViewState], again whenever the store's state or the signed-in owner changes.
 */
internal class LoginResult(
    private val store: AppStore,
    ownerLiveData: LiveData<Owner?>,
    private val dateTimeFormatter: DateTimeFormatter,
) : MediatorLiveData<ScreenEvent>() {

    init {
        addSource(store.state) { render() }
        addSource(ownerLiveData) { render() }
    }

    private fun render() {
        value = mapToViewState(store, store.currentState, dateTimeFormatter)
    }
}
