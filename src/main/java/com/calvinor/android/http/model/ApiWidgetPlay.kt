package com.calvinor.android.http.model

/**
 * The video of a play widget.
 */
data class ApiWidgetPlay(
    val videoId: String? = null
)
