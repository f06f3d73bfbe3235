package com.calvinor.android.http.model.request

import app.content5.ContentIdentifier

/** One content, by id or by slug, under a call id; showHidden false turns the view's analytics off. */
data class ContentRequest(
    val callId: String?,
    val identifier: ContentIdentifier,
    val showHidden: Boolean?,
)
