/*
 * Forwards every action to the learning store and maps every store state into a screen state for
 * the page. The title comes from the ScreenAction.Init action and is kept here, so each mapped
 * state shows it in the top bar; states mapped before Init have no title. The up arrow's tap goes
 * back through dispatch, so the store sees it like any other action.
 */
package learningpage

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.auth.AuthState
import app.learning2.LearningAction
import app.learning2.LearningStore
import app.learning2.ScreenAction
import app.store3.SimpleLoadingState
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import java.util.concurrent.Executor
import app.learning2.LearningPageState as PageState

/**
 * The learning page's view model: runs the page's [LearningStore] and shows its state as a
 * [LearningPageState], with the title that the page was opened with in the top bar.
 */
class LearningPageViewModel(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
) : ViewModel() {

    /**
     * The store runs in viewModelScope, which is cancelled when this view model is cleared.
     */
    private val store = LearningStore(viewModelScope, executor, ownerUseCase)

    /**
     * Set only by ScreenAction.Init and read each time a state is mapped.
     */
    private var title: String? = null

    val state: LiveData<LearningPageState> = store.state.map { toScreenState(it) }

    fun dispatch(action: LearningAction) {
        // The title is recorded before the store gets the action, so any state mapped after the
        // store handles Init already carries it.
        if (action is ScreenAction.Init) title = action.screenTitle
        store.dispatch(action)
    }

    private fun toScreenState(state: PageState): LearningPageState {
        val topAppBarState = TopAppBarState.Regular(
            topNavigationIcon = NavigationIcon.Up { dispatch(ScreenAction.OnBackPressed) },
            topAppBarTitle = title?.let { ResourceOrString.ofText(it) },
        )
        // Order matters: a Finished level wins over everything. For example, a finished level with
        // an unauthenticated owner still gives Finished. Otherwise an authenticated owner gives
        // Loaded, and any other owner state gives Loading.
        return when {
            state.level is PageState.LearningLevel.Finished -> LearningPageState.Finished(topAppBarState)
            state.ownerState is AuthState.Authenticated -> LearningPageState.Loaded(
                topAppBarState,
                isRefreshing = state.refreshLoadState == SimpleLoadingState.Loading,
            )
            else -> LearningPageState.Loading(topAppBarState)
        }
    }
}
