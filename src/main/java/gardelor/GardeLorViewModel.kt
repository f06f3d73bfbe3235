/*
 * Wraps a GardeLorStore in an Android ViewModel: commands go in through dispatch, and state comes
 * out as LiveData of SearchState plus a Boolean flow derived from it. The store gets
 * viewModelScope, so coroutines it starts there are cancelled when the ViewModel is cleared. The
 * NavigationStore is passed per instance through an assisted factory, which is adapted for
 * ViewModelProvider.
 */
package gardelor

import analytics3.AnalyticsListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import invite.colleague.GarlaRiaUseCase
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import navigation.NavigationStore
import search2.SearchState
import app.auth3.GardeLorAction
import app.auth3.GardeLorStore
import app.state4.StateViewModel

class GardeLorViewModel @AssistedInject constructor(
    garlaRiaUseCase: GarlaRiaUseCase,
    trackingManager: AnalyticsListener,
    executor: Executor,
    @Assisted navigationStore: NavigationStore,
) : ViewModel() {
    /**
     * One store per ViewModel is both the target of dispatch and the source of state, so commands
     * and observed state share this instance.
     */
    private val processor = GardeLorStore(
        navigationStore,
        garlaRiaUseCase,
        viewModelScope,
        trackingManager,
        executor,
    )

    val state: LiveData<SearchState> = StateViewModel(processor)

    /**
     * Each collection starts its own observation of state through asFlow, and every SearchState
     * becomes exactly one Boolean.
     */
    val stateFlow: Flow<Boolean> = MappedFlow(state.asFlow())

    /**
     * Forwards the command unchanged and returns nothing; callers see its effect only through the
     * exposed state.
     */
    fun dispatch(command: GardeLorAction) {
        processor.dispatch(command)
    }

    /**
     * Dagger supplies the implementation; only the NavigationStore is passed to create, the other
     * constructor parameters come from the graph.
     */
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(navigationStore: NavigationStore): GardeLorViewModel
    }

    companion object {
        fun provideFactory(
            assistedFactory: AssistedFactory,
            navigationStore: NavigationStore,
        ): ViewModelProvider.Factory = GardeLorViewModelFactory(assistedFactory, navigationStore)

        private class GardeLorViewModelFactory(
            private val assistedFactory: AssistedFactory,
            private val navigationStore: NavigationStore,
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Ignores modelClass and always builds GardeLorViewModel, so asking for
                // another class fails with a cast error where the result is used.
                return assistedFactory.create(navigationStore = navigationStore) as T
            }
        }
    }

    // Emits true only while the state is data that reports it can load more.
    class MappedFlow(
        private val flow: Flow<SearchState>,
    ) : Flow<Boolean> {
        /**
         * Each collect subscribes to the upstream flow anew and wraps the downstream collector, so
         * values are mapped one to one and in order.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect(SuccessFilterCollector(collector))
        }

        class SuccessFilterCollector(
            private val collector: FlowCollector<Boolean>,
        ) : FlowCollector<SearchState> {
            override suspend fun emit(value: SearchState) {
                // A non-Data state casts to null, and null == true is false, so both a Data with
                // canLoadMore false and any other state emit false.
                val canLoadMore = (value as? SearchState.Data)?.canLoadMore == true

                collector.emit(value = canLoadMore)
            }
        }
    }
}
