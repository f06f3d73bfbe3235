/*
 * Holds the immutable state of one welcome section: the owner's auth state, the output flow, and
 * its loading and navigation status. withOwnerState returns an updated copy, so the owner can be
 * replaced without changing the existing state object.
 */
package welcome

import app.event2.OwnerStateUpdater
import app.auth.AuthState
import app.store3.SimpleLoadingState
import app.store3.UiState
import kotlinx.coroutines.flow.MutableSharedFlow

data class WelcomeSectionState(
    override val ownerState: AuthState? = null,
    val sectionId: String,
    private val outputFlow: MutableSharedFlow<Any>,
    val loadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val navigationState: Status2 = Status2.Idle,
) : UiState, OwnerStateUpdater {
    /**
     * sectionId is left out of this text.
     */
    override fun toString(): String = """
    |WelcomeSectionState [
    |ownerState: $ownerState 
    |outputFlow: ${outputFlow}
    |loadingState: $loadingState
    |navigationState: $navigationState
    |]
    """.trimMargin()

    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater {
        return copy(ownerState = ownerState)
    }
}
