/*
 * Defines the events the screen layer consumes: full details with an optional navigation request,
 * a finish signal, or a picture-in-picture view. Each case overrides equals, hashCode and toString
 * by hand to give data-class-like value semantics.
 */
package app.chat.mapper

sealed class ScreenEvent {

  // region Events.

  class Details(
    val screenState: ScreenState,
    val navigationState: NavigationState?,
  ) : ScreenEvent() {

    // region Overrides.

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Details) return false

      if (screenState != other.screenState) return false
      if (navigationState != other.navigationState) return false

      return true
    }

    override fun hashCode(): Int {
      var result = screenState.hashCode()
      // A missing navigation request hashes as 0, matching equals, which treats two null requests
      // as equal.
      result = 31 * result + (navigationState?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Details(screenState=$screenState, navigationState=$navigationState)"
    }

    // endregion Overrides.
  }

  /**
   * fromUp is the only field, so two Finished events are equal exactly when their flags match.
   */
  class Finished(val fromUp: Boolean) : ScreenEvent() {

    // region Overrides.

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Finished) return false

      if (fromUp != other.fromUp) return false

      return true
    }

    override fun hashCode(): Int {
      return fromUp.hashCode()
    }

    override fun toString(): String {
      return "Finished(fromUp=$fromUp)"
    }

    // endregion Overrides.
  }

  /**
   * Pairs the picture-in-picture content with the inApp flag; both fields take part in equality
   * and hashing.
   */
  class PictureInPicture(
    val screenState: PictureInPictureScreenState,
    val inApp: Boolean,
  ) : ScreenEvent() {

    // region Overrides.

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is PictureInPicture) return false

      if (screenState != other.screenState) return false
      if (inApp != other.inApp) return false

      return true
    }

    override fun hashCode(): Int {
      var result = screenState.hashCode()
      result = 31 * result + inApp.hashCode()
      return result
    }

    override fun toString(): String {
      return "PictureInPicture(screenState=$screenState, inApp=$inApp)"
    }

    // endregion Overrides.
  }

  // endregion Events.
}
