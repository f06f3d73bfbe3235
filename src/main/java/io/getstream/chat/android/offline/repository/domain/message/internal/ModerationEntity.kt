package io.getstream.chat.android.offline.repository.domain.message.internal

import com.squareup.moshi.JsonClass

/**
 * A stored message's moderation result, as ModerationEntityJsonAdapter reads and writes it; the
 * block list and semantic filter matches may be absent.
 */
@JsonClass(generateAdapter = true)
internal class ModerationEntity(
    val action: String,
    val originalText: String,
    val textHarms: List<String>,
    val imageHarms: List<String>,
    val blocklistMatched: String?,
    val semanticFilterMatched: String?,
    val platformCircumvented: Boolean,
)
