/*
 * UI states of the details screen: rendered with navigation, finished, or not initialized.
 */
package app.screen2

sealed class DetailsState {
  data class Details(
    val screenState: ScreenState,
    val navigationState: NavigationState,
  ) : DetailsState()

  data class Finished(val fromUp: Boolean) : DetailsState()

  data object NotInitialized : DetailsState()
}
