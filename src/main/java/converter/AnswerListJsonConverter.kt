/*
 * Lets Room store a list of AnswerEntity as one JSON text column, using the list adapter of the
 * shared moshi instance in both directions.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package converter

import androidx.room.TypeConverter
import com.squareup.moshi.adapter
import io.getstream.chat.android.offline.repository.domain.message.internal.AnswerEntity

internal class AnswerListJsonConverter {
    private val answerAdapter = moshi.adapter<AnswerEntity>()
    private val answerListAdapter = moshi.adapter<List<AnswerEntity>>()

    @TypeConverter
    fun encodeAnswers(answers: List<AnswerEntity>?): String? =
        answers?.let(answerListAdapter::toJson)

    @TypeConverter
    fun decodeAnswers(data: String?): List<AnswerEntity>? =
        when(data) {
            // Null, blank or literal "null" text reads back as an empty list, so a null list
            // written by encodeAnswers returns empty rather than null.
            null, "", "null" -> listOf()
            else -> answerListAdapter.fromJson(data)
        }
}
