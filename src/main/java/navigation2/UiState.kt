/*
 * Screen states for the welcome section: data with a title, a date-time line and a navigation
 * state, plus loading, a generic error and idle. Each object overrides toString with a short name.
 */
package navigation2

import androidx.compose.runtime.Immutable
import app.ui.error.UiGeneric
import app.di3.ResourceIds
import app.text.ResourceOrString

@Immutable
sealed class UiState {

  /**
   * Defines the ui states for the welcome section composable.
   */
  @Immutable
  internal data class DataState(
      private val navigationState: NavigationState,
      val uiTitle: ResourceOrString,
      val uiDateTime: ResourceOrString,
  ) : UiState()

  @Immutable
  data object LoadingState : UiState() {
    override fun toString(): String = "Loading"
  }

  @Immutable
  data object ErrorState : UiState() {

    /**
     * This is created once with the object, so every error state shows the same generic error
     * resource.
     */
    val message = UiGeneric(ResourceOrString.ofResource(ResourceIds.errorGeneric))
    override fun toString(): String = "Error"
  }

  @Immutable
  data object IdleState : UiState() {
    override fun toString(): String = "Idle"
  }
}
