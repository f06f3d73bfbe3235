/*
 * Holds a content id; @JvmOverloads lets Java callers leave out callId, which then comes from
 * CallIdGenerator.
 */
package com.calvinor.android.http.model.request

data class ContentLikeRequest @JvmOverloads constructor(
    val callId: String = CallIdGenerator.generate(),
    val id: String,
)
