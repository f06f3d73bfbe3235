/*
 * Models the player screen as loading, error or data, each with an aspect ratio that defaults to
 * defaultAspectRatio and a keepScreenOn flag. Only Data can report its controls as enabled, taken
 * from its constructor; Loading and Error keep the base false.
 */
package app.video.ui

import app.core.fn.ActionCallback
import app.helpers.AspectRatio
import app.ui.error.UiGeneric
import app.chat.mapper.defaultAspectRatio

sealed class UiVideoPlayerState {
    abstract val aspectRatio: AspectRatio
    abstract val keepScreenOn: Boolean

    /** Whether the player's controls are on; only a player with data has them. */
    open fun isControlsEnabled(): Boolean = false

    data class Loading(
        override val aspectRatio: AspectRatio = defaultAspectRatio
    ) : UiVideoPlayerState() {
        /**
         * Always true for Loading; it is declared in the body, so equals and copy ignore it.
         */
        override val keepScreenOn = true
    }

    data class Error(
        override val aspectRatio: AspectRatio = defaultAspectRatio,
        val errorState: UiGeneric
    ) : UiVideoPlayerState() {
        /**
         * Always false, since the setter is private and nothing in the class sets it.
         */
        override var keepScreenOn = false
            private set
    }

    data class Data(
        override val keepScreenOn: Boolean,
        override val aspectRatio: AspectRatio = defaultAspectRatio,
        private val hasControlsEnabled: Boolean,
        val navigationAction: ActionCallback?,
        val fullscreenAction: ActionCallback?,
        val pipAction: ActionCallback?,
        val prevAction: ActionCallback?,
        val nextAction: ActionCallback?
    ) : UiVideoPlayerState() {
        override fun isControlsEnabled() = hasControlsEnabled
    }
}
