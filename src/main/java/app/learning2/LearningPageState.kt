/*
 * Holds the learning page's UI state as an immutable data class whose interface methods return
 * copies with one field changed, leaving the receiver untouched.
 */
package app.learning2

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.store3.SimpleLoadingState
import app.store3.UiState
import app.visibility.VisibilityToggle

data class LearningPageState(
    override val ownerState: AuthState? = null,
    val navShouldShowTitle: Boolean = false,
    val level: LearningLevel = LearningLevel.LearningPage,
    val refreshLoadState: SimpleLoadingState = SimpleLoadingState.Idle,
) : UiState, OwnerStateUpdater, VisibilityToggle {

    val isNavShouldShowTitle: Boolean get() = navShouldShowTitle

    /**
     * Only navShouldShowTitle changes; every other field carries over from this instance.
     */
    override fun withValue(value: Boolean): VisibilityToggle = copy(navShouldShowTitle = value)
    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater = copy(
        ownerState = ownerState,
    )

    /**
     * level starts as LearningPage by default, while Finished carries a fromUp flag.
     */
    sealed class LearningLevel {
        data object LearningPage: LearningLevel()

        data class Finished(val fromUp: Boolean) : LearningLevel()
    }
}
