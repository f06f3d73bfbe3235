/*
 * Holds the RenneZa screen's state: it builds a presenter tied to this ViewModel's coroutine scope
 * and creates a single RenneZaScreenState from it at construction. The state is exposed only as
 * read-only LiveData. Instances are created through AssistedFactory, which receives the navigation
 * store at runtime.
 */
package renneza.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import navigation.NavigationStore
import analytics3.AnalyticsListener
import app.invite.screen.RenneZaScreenFactory
import app.invite.screen.RenneZaScreenState

class RenneZaViewModel(
    trackingManager: AnalyticsListener,
    executor: java.util.concurrent.Executor,
    navigationStore: NavigationStore,
) : ViewModel() {

    /**
     * Because the presenter runs on viewModelScope, its coroutines are cancelled when this
     * ViewModel is cleared.
     */
    private val presenter: RenneZaPresenter = RenneZaPresenter(
        navigationStore = navigationStore,
        scope = viewModelScope,
        tracker = trackingManager,
        reactiveExecutor = executor,
    )
    /**
     * The state is built once with an initial value, so observers receive it immediately.
     */
    private val state: LiveData<RenneZaScreenState> = MutableLiveData(RenneZaScreenFactory.create(presenter))

    fun getState(): LiveData<RenneZaScreenState> = state

    companion object {
        /**
         * Builds a factory that ignores modelClass and always creates a RenneZaViewModel
         * through the assisted factory.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            navigationStore: NavigationStore,
        ): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(
                    modelClass: Class<T>,
                ): T {
                    // The cast is unchecked, so a caller that asks this factory for any other
                    // ViewModel class gets a ClassCastException at its own call site.
                    return assistedFactory.create(navigationStore) as T
                }
            }
    }

    /**
     * The navigation store is the only argument passed at creation time; the implementation
     * supplies the tracker and the executor.
     */
    interface AssistedFactory {
        fun create(navigationStore: NavigationStore): RenneZaViewModel
    }
}
