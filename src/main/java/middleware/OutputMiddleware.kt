/*
 * After every action reaches the store, only welcome.Event actions lead on: the section's current
 * state is read and turned into a Section, which is emitted to the homepage.
 */
package middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.store3.SimpleLoadingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import welcome.Section
import welcome.WelcomeAction
import welcome.WelcomeSectionState

/**
 * Tells the homepage how the section stands after each of the section's load events: loading,
 * loaded, or failed with its message.
 */
class OutputMiddleware(
    private val scope: CoroutineScope,
    private val output: MutableSharedFlow<Any>,
) : Middleware<WelcomeAction> {

    override fun invoke(action: WelcomeAction, store: ApiFields<WelcomeAction, *>, next: Next<Action>) {
        next(action)
        if (action is welcome.Event) {
            val state = store.currentState as WelcomeSectionState
            // Idle counts as loaded data. For example, a Loading state gives Section.Loading with
            // the section's id, and an Error state gives Section.Error with its message.
            val section = when (val loadingState = state.loadingState) {
                SimpleLoadingState.Idle -> Section.Data(state.sectionId)
                SimpleLoadingState.Loading -> Section.Loading(state.sectionId)
                is SimpleLoadingState.Error -> Section.Error(state.sectionId, loadingState.errorMessage)
            }
            // The section is built before launching, so it reflects the state just after this
            // event. Launching lets invoke return without waiting for emit to be delivered.
            scope.launch { output.emit(section) }
        }
    }
}
