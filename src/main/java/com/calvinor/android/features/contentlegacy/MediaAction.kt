package com.calvinor.android.features.contentlegacy

import app.content13.Media
import app.feed2.FormActionBase

/** Actions reduced by MediaState: a media opened. */
sealed class MediaAction : FormActionBase() {
    data class Open(val media: Media) : MediaAction()
}
