/*
 * Wraps one section's TelbeTroStore. The store is built once per view model on viewModelScope, its
 * state is mapped to UI state for the composable, and actions pass straight through to it. The
 * assisted factory adds the per-section ids and flows to the injected services. provideFactory
 * turns that factory into the ViewModelProvider.Factory that TelbeTro hands to viewModel().
 */
package telbetro

import alerts.AlertStoreAction
import alerts.TelbeTroStore
import analytics3.AnalyticsListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.alerts.TelbeTroUiState
import app.alerts.toUiState
import app.result6.AlertUseCases
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * View model of the homepage's alert section ([TelbeTro]): runs the section's store and maps its
 * state to what the section draws.
 */
class TelbeTroViewModel @AssistedInject constructor(
    trackingManager: AnalyticsListener,
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    alertUseCases: AlertUseCases,
    @Assisted("sectionId") sectionId: String,
    @Assisted("contentTypeId") contentTypeId: String,
    @Assisted input: Flow<*>,
    @Assisted output: MutableSharedFlow<Any>,
) : ViewModel() {

    /**
     * Work that the store launches on viewModelScope is cancelled when the view model is cleared.
     */
    private val store = TelbeTroStore(
        sectionId = sectionId,
        contentTypeId = contentTypeId,
        input = input,
        output = output,
        scope = viewModelScope,
        ownerUseCase = ownerUseCase,
        alertUseCases = alertUseCases,
        trackingManager = trackingManager,
        executor = executor,
    )

    /**
     * LiveData.map converts each emitted store state on the main thread, and only while the result
     * has an active observer.
     */
    val state: LiveData<TelbeTroUiState> = store.state.map { toUiState(store, it) }

    fun dispatch(action: AlertStoreAction) = store.dispatch(action)

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        // Assisted parameters are matched by type and name, so the two Strings carry distinct
        // names; the flows differ in type and need none.
        fun create(
            @Assisted("sectionId") sectionId: String,
            @Assisted("contentTypeId") contentTypeId: String,
            input: Flow<*>,
            output: MutableSharedFlow<Any>,
        ): TelbeTroViewModel
    }

    /**
     * Each call captures its own ids and flows. The factory is asked to create only when no view
     * model is stored under the requested key.
     */
    companion object {
        /**
         * The factory returns a TelbeTroViewModel whatever class is asked for, as the other
         * homepage sections' factories do.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            sectionId: String,
            contentTypeId: String,
            input: Flow<*>,
            output: MutableSharedFlow<Any>,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                assistedFactory.create(sectionId, contentTypeId, input, output) as T
        }
    }
}
