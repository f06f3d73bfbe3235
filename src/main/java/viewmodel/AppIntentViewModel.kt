package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.api.ApiClient2
import app.contracts.AppIntent
import app.contracts.AppIntentStore
import app.deeplink2.LinkResolver
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.navigation3.NavigationEvent
import app.navigation3.toNavigationEvent
import java.util.concurrent.Executor

/**
 * The deep-link screen's view model: runs the AppIntentStore in the view model's scope and gives
 * its state as the navigation event the screen acts on.
 */
class AppIntentViewModel(
    linkResolver: LinkResolver,
    apiClient: ApiClient2,
    dispatcherProvider: DispatcherProvider,
    monitor: LogManager,
    executor: Executor,
) : ViewModel() {

    private val store = AppIntentStore(linkResolver, viewModelScope, apiClient, dispatcherProvider, monitor, executor)

    val state: LiveData<NavigationEvent> = store.state.map { toNavigationEvent(store, it) }

    fun dispatch(intent: AppIntent) {
        store.dispatch(intent)
    }
}
