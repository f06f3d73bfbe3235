/*
 * Reads and writes DbNotificationArticle as a JSON object with five keys, taking each value from
 * an adapter that Moshi resolves once, at construction. fromJson collects the values in local
 * variables as the keys arrive in any order. After the object closes, it throws if id or url never
 * appeared, and the three nullable fields stay null when their keys are absent. toJson writes all
 * five keys in declaration order.
 */
package com.calvinor.android.features.notification.data.model

import app.storage.model.DbLocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

@Suppress("unused")
internal class DbNotificationArticleJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DbNotificationArticle>() {

    /**
     * Each name's position is the index that selectName returns, so reordering this list means
     * reordering the when branches in fromJson.
     */
    private val options = JsonReader.Options.of("id", "authorId", "excerpt", "title", "url")
    /**
     * A single String adapter serves both required fields, id and url, and its result is checked
     * for null at each use.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "authorId")
    /**
     * The same adapter serves both excerpt and title.
     */
    private val nullableDbLocalizedStringAdapter: JsonAdapter<DbLocalizedString?> =
        moshi.adapter(DbLocalizedString::class.java, emptySet(), "excerpt")

    override fun fromJson(reader: JsonReader): DbNotificationArticle {
        reader.beginObject()
        var id: String? = null
        var authorId: String? = null
        var excerpt: DbLocalizedString? = null
        var title: DbLocalizedString? = null
        var url: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present with a JSON null fails here as an unexpected null,
                    // which is distinct from the missing-property error thrown below for an absent
                    // key.
                    id = stringAdapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    authorId = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    excerpt = nullableDbLocalizedStringAdapter.fromJson(reader)
                }
                3 -> {
                    title = nullableDbLocalizedStringAdapter.fromJson(reader)
                }
                4 -> {
                    url = stringAdapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("url", "url", reader)
                }
                -1 -> {
                    // Skipping both the name and the value keeps the reader positioned at the next
                    // key, so an extra key such as "summary" is simply dropped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (id == null) {
            throw JsonErrors.missingProperty("id", "id", reader)
        }
        if (url == null) {
            throw JsonErrors.missingProperty("url", "url", reader)
        }

        return DbNotificationArticle(
            id = id,
            authorId = authorId,
            excerpt = excerpt,
            title = title,
            url = url,
        )
    }

    /**
     * Nullable fields go through nullable adapters, and whether a null key appears in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: DbNotificationArticle?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("authorId")
        nullableStringAdapter.toJson(writer, value.authorId)
        writer.name("excerpt")
        nullableDbLocalizedStringAdapter.toJson(writer, value.excerpt)
        writer.name("title")
        nullableDbLocalizedStringAdapter.toJson(writer, value.title)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    /**
     * The capacity 43 is the exact length of the result: a 21-character prefix, a 21-character
     * class name and the closing parenthesis.
     */
    override fun toString() = buildString(43) {
        append("GeneratedJsonAdapter(").append("DbNotificationArticle").append(')')
    }
}
