/*
 * Immutable state for learning objects, covering owner auth state, refresh progress, the section,
 * its items and navigation. Every field has a default, so an empty instance is idle with no owner.
 */
package learning.objects

import app.event2.OwnerStateUpdater
import app.store3.SimpleLoadingState
import app.store3.UiState
import app.auth.AuthState

data class RalleTecState(
    override val ownerState: AuthState? = null,
    val refreshLoadState: SimpleLoadingState = SimpleLoadingState.Idle,
    val learningObjectSection: LearningObjectSection? = null,
    val ralleTec: List<Any> = emptyList(),
    val navigationState: NavigationState = NavigationState.IdleNavigation
) : UiState, OwnerStateUpdater {
    /**
     * Returns a copy with only ownerState replaced.
     */
    override fun withOwnerState(owner: AuthState?): OwnerStateUpdater {
        return this.copy(ownerState = owner)
    }
}
