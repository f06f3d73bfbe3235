/*
 * Body states of the details screen. Every variant carries the top bar, so it renders whether the
 * body is idle, loading, failed or holds data. Data holds the shared-community rows.
 */
package app.screen2

import app.shared.community.UiSharedCommunity
import app.topbar.TopAppBarState
import app.util3.ErrorMessage

sealed class ScreenState {
  abstract val uiTopNavigation: TopAppBarState

  data class Idle(
    override val uiTopNavigation: TopAppBarState
  ) : ScreenState()

  data class Error(
    override val uiTopNavigation: TopAppBarState,
    val error: ErrorMessage,
  ) : ScreenState()

  data class Loading(
    override val uiTopNavigation: TopAppBarState
  ) : ScreenState()

  data class Data(
    override val uiTopNavigation: TopAppBarState,

    val uiSharedItemList: List<UiSharedCommunity>
  ) : ScreenState()
}
