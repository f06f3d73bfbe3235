/*
 * Holds the picture-in-picture view's data: an optional player state and the aspect ratio to show
 * it at. Equality is by value over both fields, so two states built from equal inputs compare
 * equal.
 */
package app.chat.mapper

import app.helpers.AspectRatio
import app.video.ui.UiVideoPlayerState

class PictureInPictureScreenState(
  val uiPlayer: UiVideoPlayerState?,
  val aspectRatio: AspectRatio,
) {

  // region Overrides.

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PictureInPictureScreenState) return false

    if (uiPlayer != other.uiPlayer) return false
    if (aspectRatio != other.aspectRatio) return false

    return true
  }

  override fun hashCode(): Int {
    // With no player the seed is 0, and the aspect ratio is then mixed in with the usual 31
    // multiplier.
    var result = uiPlayer?.hashCode() ?: 0
    result = 31 * result + aspectRatio.hashCode()
    return result
  }

  override fun toString(): String {
    return "PictureInPictureScreenState(uiPlayer=$uiPlayer, aspectRatio=$aspectRatio)"
  }

  // endregion Overrides.
}
