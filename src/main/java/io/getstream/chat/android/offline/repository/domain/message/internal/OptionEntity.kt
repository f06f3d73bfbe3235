package io.getstream.chat.android.offline.repository.domain.message.internal

import com.squareup.moshi.JsonClass

/**
 * A stored poll option: its id and text, as OptionEntityJsonAdapter reads and writes them.
 */
@JsonClass(generateAdapter = true)
internal class OptionEntity(
    val id: String,
    val text: String,
)
