package com.calvinor.android.http.model.request

import app.content5.ContentIdentifier

/** One content, by id or by slug, in a language. */
data class ContentRequest(
    val identifier: ContentIdentifier,
    val showHidden: Boolean?,
    val lang: String?,
)
