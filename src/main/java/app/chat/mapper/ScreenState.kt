/*
 * Describes what the video screen shows as one of three states: a landing page with player,
 * details, chapter and playlist; a fullscreen player; or an error. All three share an orientation,
 * an optional top bar and an optional snackbar through abstract fields. Each case writes its own
 * equals, hashCode and toString over every constructor field, in the same order, so equal states
 * hash alike.
 */
package app.chat.mapper

import app.player.state.OrientationEvent
import app.topbar.TopAppBarState
import app.ui.error.UiGeneric
import app.video.ui.UiVideoChapter
import app.video.ui.UiVideoDetails
import app.video.ui.UiVideoPlayerState
import app.video.ui.UiVideoPlaylist
import app.video.ui.UiVideoTitle
import ui.snackbar.UiSnackbar

sealed class ScreenState {

  // region Fields.

  abstract val orientation: OrientationEvent?
  abstract val uiTopNavigation: TopAppBarState?
  abstract val uiSnackbar: UiSnackbar?

  val isNotPictureInPicture: Boolean
    get() = this !is Fullscreen

  // endregion Fields.

  // region States.

  class LandingPage(
    override val orientation: OrientationEvent = OrientationEvent.Portrait,
    override val uiTopNavigation: TopAppBarState,
    override val uiSnackbar: UiSnackbar?,
    val loadingState: List<Any>?,
    val uiPlayer: UiVideoPlayerState?,

    val uiVideosHeader: UiVideoTitle?,
    val uiVideoDetails: UiVideoDetails?,
    val uiChapter: UiVideoChapter?,

    val uiPlaylist: UiVideoPlaylist?,
    val isPullToRefreshing: Boolean,
  ) : ScreenState() {

    // region Overrides.

    override fun equals(other: Any?): Boolean {
      // All ten fields are compared; loadingState is a List<Any>?, so its equality rests on the
      // equals of whatever elements it holds.
      if (this === other) return true
      if (other !is LandingPage) return false

      if (orientation != other.orientation) return false
      if (uiTopNavigation != other.uiTopNavigation) return false
      if (uiSnackbar != other.uiSnackbar) return false
      if (loadingState != other.loadingState) return false

      if (uiPlayer != other.uiPlayer) return false
      if (uiVideosHeader != other.uiVideosHeader) return false
      if (uiVideoDetails != other.uiVideoDetails) return false
      if (uiChapter != other.uiChapter) return false
      if (uiPlaylist != other.uiPlaylist) return false

      if (isPullToRefreshing != other.isPullToRefreshing) return false

      return true
    }

    /**
     * Non-null fields (orientation, top bar, refresh flag) hash directly and each nullable one
     * falls back to 0, keeping this consistent with equals.
     */
    override fun hashCode(): Int {
      var result = orientation.hashCode()
      result = 31 * result + uiTopNavigation.hashCode()
      result = 31 * result + (uiSnackbar?.hashCode() ?: 0)
      result = 31 * result + (loadingState?.hashCode() ?: 0)
      result = 31 * result + (uiPlayer?.hashCode() ?: 0)
      result = 31 * result + (uiVideosHeader?.hashCode() ?: 0)
      result = 31 * result + (uiVideoDetails?.hashCode() ?: 0)
      result = 31 * result + (uiChapter?.hashCode() ?: 0)
      result = 31 * result + (uiPlaylist?.hashCode() ?: 0)
      result = 31 * result + isPullToRefreshing.hashCode()
      return result
    }

    override fun toString(): String {
      return "LandingPage(orientation=$orientation, uiTopNavigation=$uiTopNavigation, uiSnackbar=$uiSnackbar, loadingState=$loadingState, uiPlayer=$uiPlayer, uiVideosHeader=$uiVideosHeader, uiVideoDetails=$uiVideoDetails, uiChapter=$uiChapter, uiPlaylist=$uiPlaylist, isPullToRefreshing=$isPullToRefreshing)"
    }

    // endregion Overrides.
  }

  /**
   * Orientation has no default here and must be passed; the top bar, snackbar and loading state
   * all default to null, so a caller may supply just the orientation and player.
   */
  class Fullscreen(
    override val orientation: OrientationEvent,
    override val uiTopNavigation: TopAppBarState? = null,
    override val uiSnackbar: UiSnackbar? = null,
    val loadingState: List<Any>? = null,
    val uiPlayer: UiVideoPlayerState?,
  ) : ScreenState() {

    // region Overrides.

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Fullscreen) return false

      if (orientation != other.orientation) return false
      if (uiTopNavigation != other.uiTopNavigation) return false
      if (uiSnackbar != other.uiSnackbar) return false
      if (loadingState != other.loadingState) return false
      if (uiPlayer != other.uiPlayer) return false

      return true
    }

    /**
     * The top bar is nullable in this case, unlike in LandingPage and Error, so it also takes the
     * 0 fallback.
     */
    override fun hashCode(): Int {
      var result = orientation.hashCode()
      result = 31 * result + (uiTopNavigation?.hashCode() ?: 0)
      result = 31 * result + (uiSnackbar?.hashCode() ?: 0)
      result = 31 * result + (loadingState?.hashCode() ?: 0)
      result = 31 * result + (uiPlayer?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Fullscreen(orientation=$orientation, uiTopNavigation=$uiTopNavigation, uiSnackbar=$uiSnackbar, loadingState=$loadingState, uiPlayer=$uiPlayer)"
    }

    // endregion Overrides.
  }

  /**
   * Both the top bar and errorState are required, and orientation defaults to portrait as in
   * LandingPage.
   */
  class Error(
    override val orientation: OrientationEvent = OrientationEvent.Portrait,
    override val uiTopNavigation: TopAppBarState,
    override val uiSnackbar: UiSnackbar? = null,
    val loadingState: List<Any>? = null,
    val errorState: UiGeneric,
  ) : ScreenState() {

    // region Overrides.

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Error) return false

      if (orientation != other.orientation) return false
      if (uiTopNavigation != other.uiTopNavigation) return false
      if (uiSnackbar != other.uiSnackbar) return false
      if (loadingState != other.loadingState) return false
      if (errorState != other.errorState) return false

      return true
    }

    override fun hashCode(): Int {
      var result = orientation.hashCode()
      result = 31 * result + uiTopNavigation.hashCode()
      result = 31 * result + (uiSnackbar?.hashCode() ?: 0)
      result = 31 * result + (loadingState?.hashCode() ?: 0)
      // errorState is non-null, so it is hashed directly with no fallback.
      result = 31 * result + errorState.hashCode()
      return result
    }

    override fun toString(): String {
      return "Error(orientation=$orientation, uiTopNavigation=$uiTopNavigation, uiSnackbar=$uiSnackbar, loadingState=$loadingState, errorState=$errorState)"
    }

    // endregion Overrides.
  }

  // endregion States.
}
