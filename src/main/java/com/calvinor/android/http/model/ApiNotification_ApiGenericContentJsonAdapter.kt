/*
 * Converts a generic notification content JSON object to ApiNotification.ApiGenericContent and
 * back, using Moshi adapters for the string, LocalizedString and ApiContentType fields. fromJson
 * reads the keys in any order into locals and records in a bit mask which of id, uid and uuid
 * appeared. It then builds the object through the plain constructor or through a cached
 * default-aware constructor. toJson writes the nine keys back in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.feed2.LocalizedString

class ApiNotification_ApiGenericContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiNotification.ApiGenericContent>() {
    /**
     * Each position here is the index selectName returns in fromJson, so reordering these names
     * means reordering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "uuid", "authorId",
        "excerpt", "slug", "title", "type", "url")

    /**
     * This adapter is shared by id, uid, uuid, authorId and url; the JSON keys themselves come
     * from options.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "_id")

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(LocalizedString::class.java, emptySet(),
        "excerpt")

    private val nullableApiContentTypeAdapter: JsonAdapter<ApiContentType?> =
        moshi.adapter(ApiContentType::class.java, emptySet(),
        "type")

    /**
     * The constructor is looked up on the first parse that lacks id, uid or uuid, then reused; it
     * is volatile so other threads see it once stored.
     */
    @Volatile
    private var constructorRef: Constructor<ApiNotification.ApiGenericContent>? = null

    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("ApiNotification.ApiGenericContent").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiNotification.ApiGenericContent {
        var _id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var authorId: String? = null
        var excerpt: LocalizedString? = null
        var slug: LocalizedString? = null
        var title: LocalizedString? = null
        var type: ApiContentType? = null
        var url: String? = null
        // Cleared bits mark which of the defaulted parameters were present in the JSON
        var mask0 = -1
        reader.beginObject()
        // A repeated key overwrites the earlier value. An explicit JSON null for id, uid or uuid
        // still clears its bit, so the result holds null, not the default.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped with their values, so extra fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    _id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                // These keys have no mask bit, so a missing one is passed as null to either
                // constructor.
                3 -> authorId = nullableStringAdapter.fromJson(reader)
                4 -> excerpt = nullableLocalizedStringAdapter.fromJson(reader)
                5 -> slug = nullableLocalizedStringAdapter.fromJson(reader)
                6 -> title = nullableLocalizedStringAdapter.fromJson(reader)
                7 -> type = nullableApiContentTypeAdapter.fromJson(reader)
                8 -> url = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // -1 with bits 0, 1 and 2 cleared is -8, so this branch runs only when all three keys
        // appeared; JSON with only "id" leaves -2, whose bits 1 and 2 send uid and uuid to
        // defaults below.
        if (mask0 == -8) {
            return ApiNotification.ApiGenericContent(
                _id,
                uid,
                uuid,
                authorId,
                excerpt,
                slug,
                title,
                type,
                url
            )
        } else {
            // The synthetic constructor applies the defaults of the parameters missing from the JSON
            val localConstructor: Constructor<ApiNotification.ApiGenericContent> = this.constructorRef
                ?: ApiNotification.ApiGenericContent::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    LocalizedString::class.java, LocalizedString::class.java, LocalizedString::class.java,
                    ApiContentType::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The mask and a null marker follow the nine values; any change to the constructor's
            // parameters must be mirrored here and in the lookup above.
            return localConstructor.newInstance(
                _id,
                uid,
                uuid,
                authorId,
                excerpt,
                slug,
                title,
                type,
                url,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, ApiGenericContent: ApiNotification.ApiGenericContent?) {
        // Null is rejected rather than written as JSON null.
        if (ApiGenericContent == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties are still passed on; whether they appear depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, ApiGenericContent.id)

        writer.name("uid")
        nullableStringAdapter.toJson(writer, ApiGenericContent.uid)

        writer.name("uuid")
        nullableStringAdapter.toJson(writer, ApiGenericContent.uuid)

        writer.name("authorId")
        nullableStringAdapter.toJson(writer, ApiGenericContent.authorId)

        writer.name("excerpt")
        nullableLocalizedStringAdapter.toJson(writer, ApiGenericContent.excerpt)

        writer.name("slug")
        nullableLocalizedStringAdapter.toJson(writer, ApiGenericContent.slug)

        writer.name("title")
        nullableLocalizedStringAdapter.toJson(writer, ApiGenericContent.title)

        writer.name("type")
        nullableApiContentTypeAdapter.toJson(writer, ApiGenericContent.type)

        writer.name("url")
        nullableStringAdapter.toJson(writer, ApiGenericContent.url)
        writer.endObject()
    }
}
