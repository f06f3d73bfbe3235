/*
 * Converts DbNotificationComment to and from a JSON object with the keys id, authorId,
 * commentParentId and text, using adapters obtained from Moshi once, at construction. fromJson
 * accepts the keys in any order and lets a repeated key overwrite the earlier value. After the
 * object closes, it requires only id. toJson writes all four keys in a fixed order.
 */
package com.calvinor.android.features.notification.data.model

import app.storage.model.DbLocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

@Suppress("unused")
internal class DbNotificationCommentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DbNotificationComment>() {

    /**
     * The indices 0 to 3 that selectName returns follow this list and drive the when branches
     * below.
     */
    private val options = JsonReader.Options.of("id", "authorId", "commentParentId", "text")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Both authorId and commentParentId are read through this one adapter, so either may be null
     * or absent.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "authorId")
    private val nullableDbLocalizedStringAdapter: JsonAdapter<DbLocalizedString?> =
        moshi.adapter(DbLocalizedString::class.java, emptySet(), "text")

    override fun fromJson(reader: JsonReader): DbNotificationComment {
        reader.beginObject()
        var id: String? = null
        var authorId: String? = null
        var commentParentId: String? = null
        var text: DbLocalizedString? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for id fails here, while an absent id fails after
                    // endObject.
                    id = stringAdapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    authorId = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    commentParentId = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    text = nullableDbLocalizedStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // An unknown key yields -1 and stays unread, so skipping both the name and the
                    // value keeps the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (id == null) {
            throw JsonErrors.missingProperty("id", "id", reader)
        }

        return DbNotificationComment(
            id = id,
            authorId = authorId,
            commentParentId = commentParentId,
            text = text,
        )
    }

    /**
     * A null value is rejected outright, so nullable output needs the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value: DbNotificationComment?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("authorId")
        nullableStringAdapter.toJson(writer, value.authorId)
        writer.name("commentParentId")
        nullableStringAdapter.toJson(writer, value.commentParentId)
        writer.name("text")
        nullableDbLocalizedStringAdapter.toJson(writer, value.text)
        writer.endObject()
    }

    /**
     * The capacity 43 equals the length of the result: 21 + 21 + 1.
     */
    override fun toString() = buildString(43) {
        append("GeneratedJsonAdapter(").append("DbNotificationComment").append(')')
    }
}
