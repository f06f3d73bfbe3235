/*
 * Mapping an Open action yields an Open state with that action's media, whether the current state
 * is Idle or Open.
 */
package com.calvinor.android.features.contentlegacy

import app.content13.Media
import app.feed2.FormActionBase
import app.feed2.FormStateBase

/** The media that the legacy content screen opens. */
sealed class MediaState : FormStateBase() {
    object Idle : MediaState()
    data class Open(val media: Media) : MediaState()

    /**
     * Only MediaAction values may be passed here; any other action type fails the cast with a
     * ClassCastException.
     */
    override fun map(action: FormActionBase): FormStateBase = when (val mediaAction = action as MediaAction) {
        is MediaAction.Open -> Open(mediaAction.media)
    }
}
