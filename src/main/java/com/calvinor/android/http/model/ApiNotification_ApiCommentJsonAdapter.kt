/*
 * Converts ApiNotification.ApiComment to and from a six-key JSON object in the same way as the
 * ApiNotification adapter. fromJson reads the known keys, skips any others, and clears one bit per
 * key seen. If all six keys appear it uses the primary constructor; otherwise it uses the cached
 * reflective defaults constructor with the mask. toJson writes all six keys in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import app.feed2.LocalizedString
import com.squareup.moshi.internal.Util as ConstructorMarkers

/**
 * An adapter for [ApiNotification.ApiComment].
 *
 * @param moshi The Moshi instance used to create this adapter.
 */
internal class ApiNotification_ApiCommentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiNotification.ApiComment>() {

    /**
     * The index of each name is both the when branch and the bit number in fromJson, so the order
     * here must stay in step with that code.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "uid",
        "uuid",
        "authorId",
        "parent",
        "text",
    )

    /**
     * Serves five properties: id, uid, uuid, authorId and parent.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "_id",
        )

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(
            LocalizedString::class.java,
            emptySet(),
            "text",
        )

    @Volatile
    private var constructorRef: Constructor<ApiNotification.ApiComment>? = null

    override fun fromJson(reader: JsonReader): ApiNotification.ApiComment {
        var _id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var authorId: String? = null
        var parent: String? = null
        var text: LocalizedString? = null
        // Each property read clears its bit; bits still set mark properties left to their defaults.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names give -1 and are skipped together with their values; a key present with
            // null still clears its bit and overrides the default.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    _id = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    authorId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    parent = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    text = nullableLocalizedStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }
            }
        }
        reader.endObject()
        // Six cleared low bits give 0xFFFFFFC0, which is -64. If "parent" (bit 4) is missing, the
        // mask is -48 and the reflective path is taken.
        if (mask == -64) {
            return ApiNotification.ApiComment(
                _id = _id,
                _uid = uid,
                _uuid = uuid,
                authorId = authorId,
                parent = parent,
                text = text,
            )
        }
        // Some properties were absent: go through the synthetic defaults constructor.
        val localConstructor: Constructor<ApiNotification.ApiComment> = this.constructorRef
            ?: ApiNotification.ApiComment::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                LocalizedString::class.java,
                Int::class.javaPrimitiveType,
                ConstructorMarkers.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The arguments are the six values in declaration order, then the mask marking which to
        // default, then null for the marker parameter.
        return localConstructor.newInstance(
            _id,
            uid,
            uuid,
            authorId,
            parent,
            text,
            mask,
            null,
        )
    }

    /**
     * Throws when given null; callers that need null support must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ApiNotification.ApiComment?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Reads id, uid and uuid rather than the _id, _uid and _uuid constructor parameters, so
        // the output carries whatever those members return.
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)

        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_.uid)

        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_.uuid)

        writer.name("authorId")
        nullableStringAdapter.toJson(writer, value_.authorId)

        writer.name("parent")
        nullableStringAdapter.toJson(writer, value_.parent)

        writer.name("text")
        nullableLocalizedStringAdapter.toJson(writer, value_.text)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiNotification.ApiComment)"
}
