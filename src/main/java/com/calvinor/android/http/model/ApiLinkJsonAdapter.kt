/*
 * Turns one JSON object into an ApiLink and back. fromJson walks the object's keys once and
 * matches each against the ten names in options by position. It hands each value to the adapter
 * built for that property's type and skips unmatched keys. Values land in local variables that
 * stay null until their key is seen, so the constructor call at the end gets null for any key that
 * never appeared; only url is checked there. toJson writes all ten names in the same order as
 * options.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * ApiLink's adapter, as Moshi's code generation writes it for the @JsonClass model: every key but
 * "url" may be absent or null (its default is null); a missing or null "url" fails.
 */
class ApiLinkJsonAdapter(moshi: Moshi) : JsonAdapter<ApiLink>() {
    /**
     * The position of each name here is the index selectName returns, so the branches in fromJson
     * must follow this order. "images" fills imageUrls, the one key whose JSON name differs from
     * its property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "description", "images", "lang", "resourceId", "resourceThumbnailId", "resourceType",
        "thumbnailIndex", "title", "url", "registrationStatus",
    )

    /**
     * This one nullable String adapter serves description, lang, resourceId, resourceThumbnailId
     * and title. The last argument only labels the lookup in Moshi's error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "description")

    /**
     * Used only for url, so that a JSON null url can be turned into a failure instead of being
     * kept.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "imageUrls")

    private val nullableResourceTypeAdapter: JsonAdapter<ApiLink.ApiResourceType?> =
        moshi.adapter(ApiLink.ApiResourceType::class.java, emptySet(), "resourceType")

    /**
     * javaObjectType asks for the boxed Integer adapter, which accepts a JSON null, rather than
     * the primitive int one, which does not.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "thumbnailIndex")

    private val nullableRegistrationStatusAdapter: JsonAdapter<ApiRegistrationStatus?> =
        moshi.adapter(ApiRegistrationStatus::class.java, emptySet(), "registrationStatus")

    override fun fromJson(reader: JsonReader): ApiLink {
        var description: String? = null
        var imageUrls: List<String>? = null
        var lang: String? = null
        var resourceId: String? = null
        var resourceThumbnailId: String? = null
        var resourceType: ApiLink.ApiResourceType? = null
        var thumbnailIndex: Int? = null
        var title: String? = null
        var url: String? = null
        var registrationStatus: ApiRegistrationStatus? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index in options, or -1 for a name it does not know. For
            // example, a key "author" gives -1 and is skipped together with its value.
            when (reader.selectName(options)) {
                0 -> description = nullableStringAdapter.fromJson(reader)
                1 -> imageUrls = nullableListOfStringAdapter.fromJson(reader)
                2 -> lang = nullableStringAdapter.fromJson(reader)
                3 -> resourceId = nullableStringAdapter.fromJson(reader)
                4 -> resourceThumbnailId = nullableStringAdapter.fromJson(reader)
                5 -> resourceType = nullableResourceTypeAdapter.fromJson(reader)
                6 -> thumbnailIndex = nullableIntAdapter.fromJson(reader)
                7 -> title = nullableStringAdapter.fromJson(reader)
                // A url that is present but null fails at once with the reader's path, before any
                // later keys are read.
                8 -> url = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("url", "url", reader)
                9 -> registrationStatus = nullableRegistrationStatusAdapter.fromJson(reader)
                -1 -> {
                    // Both calls are needed: skipName drops the unmatched key and skipValue drops
                    // its whole value, nested objects included, so the loop stays aligned on the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed first. A url key that never appeared is only detected in the
        // constructor call below, where missingProperty reports it.
        reader.endObject()
        return ApiLink(
            description = description,
            imageUrls = imageUrls,
            lang = lang,
            resourceId = resourceId,
            resourceThumbnailId = resourceThumbnailId,
            resourceType = resourceType,
            thumbnailIndex = thumbnailIndex,
            title = title,
            url = url ?: throw JsonErrors.missingProperty("url", "url", reader),
            registrationStatus = registrationStatus,
        )
    }

    /**
     * Writing a null ApiLink is refused; a nullable list or field of links needs nullSafe() around
     * this adapter.
     */
    override fun toJson(writer: JsonWriter, value: ApiLink?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.getDescription())
        writer.name("images")
        nullableListOfStringAdapter.toJson(writer, value.getImageUrls())
        writer.name("lang")
        nullableStringAdapter.toJson(writer, value.getLang())
        writer.name("resourceId")
        nullableStringAdapter.toJson(writer, value.getResourceId())
        writer.name("resourceThumbnailId")
        nullableStringAdapter.toJson(writer, value.getResourceThumbnailId())
        writer.name("resourceType")
        nullableResourceTypeAdapter.toJson(writer, value.getResourceType())
        writer.name("thumbnailIndex")
        nullableIntAdapter.toJson(writer, value.getThumbnailIndex())
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.getTitle())
        writer.name("url")
        // url goes through the non-null adapter, matching the rule that fromJson enforces.
        stringAdapter.toJson(writer, value.getUrl())
        writer.name("registrationStatus")
        nullableRegistrationStatusAdapter.toJson(writer, value.getRegistrationStatus())
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiLink)"
}
