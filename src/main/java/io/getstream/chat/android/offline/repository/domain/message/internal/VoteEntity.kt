/*
 * Immutable vote record linking a poll and option id, with two timestamps and an optional user id.
 */
package io.getstream.chat.android.offline.repository.domain.message.internal

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
internal class VoteEntity(
    val id: String,
    val pollId: String,
    val optionId: String,
    val createdAt: Date,
    val updatedAt: Date,
    val userId: String?,
)
