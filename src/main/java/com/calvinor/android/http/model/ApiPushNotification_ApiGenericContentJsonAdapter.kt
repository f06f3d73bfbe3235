/*
 * Converts ApiPushNotification.ApiGenericContent to and from JSON with Moshi. fromJson reads keys
 * by their index in options, skips unknown keys and hands each value to a typed nullable adapter.
 * It records in an int mask which of the first three keys appeared. When id, uid and uuid all
 * appeared it calls the primary constructor; otherwise it uses a cached reflective constructor
 * that gives the missing ones their declared defaults. toJson writes all eight keys in a fixed
 * order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors
import app.feed2.LocalizedString

class ApiPushNotification_ApiGenericContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiPushNotification.ApiGenericContent>() {

    /**
     * selectName returns indexes in this order, and the when branches in fromJson match on them,
     * so reordering these names breaks the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "uid",
        "uuid",
        "excerpt",
        "slug",
        "title",
        "type",
        "url",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "_id",
    )

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(
            LocalizedString::class.java,
            emptySet(),
            "excerpt",
        )

    private val nullableApiContentTypeAdapter: JsonAdapter<ApiContentType?> =
        moshi.adapter(
            ApiContentType::class.java,
            emptySet(),
            "type",
        )

    /**
     * Caches the defaults constructor after its first lookup; concurrent first calls may each look
     * it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ApiPushNotification.ApiGenericContent>? = null

    override fun fromJson(reader: JsonReader): ApiPushNotification.ApiGenericContent {
        var label1: Int
        var _id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var excerpt: LocalizedString? = null
        var slug: LocalizedString? = null
        var title: LocalizedString? = null
        var type: ApiContentType? = null
        var url: String? = null
        // Starts with every bit set; bits 0, 1 and 2 are cleared when id, uid or uuid is read,
        // even if its JSON value is null.
        var mask1 = -1
        reader.beginObject()
        do {
            label1 = mask1
            label1 = if (!reader.hasNext()) {
                break
            } else {
                label1
            }
            var label2: Int
            label2 = when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    label1
                }
                0 -> {
                    _id = nullableStringAdapter.fromJson(reader)
                    label1 and 0x1.inv()
                }
                1 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    label1 and 0x2.inv()
                }
                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    label1 and 0x4.inv()
                }
                3 -> {
                    // Excerpt, slug, title, type and url never clear a mask bit, so whether they
                    // appeared does not affect which constructor is chosen.
                    excerpt = nullableLocalizedStringAdapter.fromJson(reader)
                    label1
                }
                4 -> {
                    slug = nullableLocalizedStringAdapter.fromJson(reader)
                    label1
                }
                5 -> {
                    title = nullableLocalizedStringAdapter.fromJson(reader)
                    label1
                }
                6 -> {
                    type = nullableApiContentTypeAdapter.fromJson(reader)
                    label1
                }
                7 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    label1
                }
                else -> label1
            }
            mask1 = label2
        } while (true)
        reader.endObject()
        // -8 is -1 with bits 0, 1 and 2 cleared, so this path runs only when id, uid and uuid were
        // all present. For example, id and uuid alone give -1 & ~1 & ~4 = -6, and the reflective
        // path follows.
        if (label1 == -8) {
            return ApiPushNotification.ApiGenericContent(
                _id, uid, uuid, excerpt, slug, title, type, url
            )
        }
        val localConstructor = constructorRef
            ?: ApiPushNotification.ApiGenericContent::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                LocalizedString::class.java, LocalizedString::class.java,
                LocalizedString::class.java, ApiContentType::class.java,
                String::class.java, Int::class.javaPrimitiveType,
                JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // The mask is passed as the extra int argument. Under Kotlin's default-argument
        // convention, each set bit makes that parameter take its declared default, and the
        // trailing null fills the marker parameter.
        return localConstructor.newInstance(
            _id, uid, uuid, excerpt, slug, title, type, url,
            label1, null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiPushNotification.ApiGenericContent?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        // Every key is written, and null properties are passed to the nullable adapters as null.
        nullableStringAdapter.toJson(writer, value_._id)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_._uid)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_._uuid)
        writer.name("excerpt")
        nullableLocalizedStringAdapter.toJson(writer, value_.excerpt)
        writer.name("slug")
        nullableLocalizedStringAdapter.toJson(writer, value_.slug)
        writer.name("title")
        nullableLocalizedStringAdapter.toJson(writer, value_.title)
        writer.name("type")
        nullableApiContentTypeAdapter.toJson(writer, value_.type)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun toString(): String {
        // 59 is exactly the length of the produced text, so the builder never has to grow.
        return buildString(59) {
            append("GeneratedJsonAdapter(")
            append("ApiPushNotification.ApiGenericContent")
            append(')')
        }
    }
}
