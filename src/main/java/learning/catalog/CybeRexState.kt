/*
 * Immutable UI state of the catalog store: owner auth state, refresh loading status, loaded
 * learning categories and current navigation target.
 */
package learning.catalog

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.store3.SimpleLoadingState
import app.store3.UiState
import learning.LearningCategory

/**
 * Every field has a default, so CybeRexState() is the store's starting state.
 */
data class CybeRexState(
	override val ownerState: AuthState? = null,

	val refreshLoadState: SimpleLoadingState = SimpleLoadingState.Idle,

	val learningCategories: List<LearningCategory> = emptyList(),

	val navigationState: NavigationState = NavigationState.Idle
): UiState, OwnerStateUpdater {

	/**
	 * Returns a CybeRexState copy with only ownerState replaced, so categories and navigation
	 * survive an owner update.
	 */
	override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater {
		return copy(ownerState = ownerState)
	}
}
