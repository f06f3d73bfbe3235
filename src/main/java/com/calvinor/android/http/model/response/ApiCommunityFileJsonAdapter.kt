/*
 * Converts ApiCommunityFile objects to and from JSON objects with Moshi, using one adapter per
 * property type that is looked up once from the Moshi instance passed in. Reading matches keys
 * against a fixed name table and keeps each value in a local. The model is built only after the
 * object closes, so the required properties can be checked both for JSON null and for absence. The
 * required properties are mediaId, name, url, updatedAt, createdAt, organizationId and
 * createdByDetails. Writing emits the same eleven keys in the same order, and the nested creator
 * goes through whatever adapter Moshi holds for ApiCommunityFile.User.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors
import app.time.Timestamp

internal class ApiCommunityFileJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiCommunityFile>() {
    /**
     * Key table for selectName: a key's position here is the index that the when branches in
     * fromJson match on, so reordering entries without renumbering those branches sends values
     * into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "mediaId",
        "name",
        "url",
        "source",
        "containerType",
        "updatedAt",
        "createdAt",
        "size",
        "mimeType",
        "organizationId",
        "createdByDetails",
    )

    /**
     * Shared by mediaId, name, url and organizationId; a JSON null comes back from it as null,
     * which fromJson turns into an unexpectedNull error for each of those keys.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "mediaId",
    )

    /**
     * source, containerType, size and mimeType use nullable adapters and have no checks, so an
     * absent key and a JSON null both leave them null in the model.
     */
    private val nullableSourceAdapter: JsonAdapter<ApiCommunityFile.Source?> = moshi.adapter(
        ApiCommunityFile.Source::class.java,
        emptySet(),
        "source",
    )

    private val nullableContainerTypeAdapter: JsonAdapter<ApiCommunityFile.ContainerType?> = moshi.adapter(
        ApiCommunityFile.ContainerType::class.java,
        emptySet(),
        "containerType",
    )

    /**
     * Used for both updatedAt and createdAt; the JSON form of a timestamp is whatever the
     * Timestamp adapter registered with this Moshi reads and writes.
     */
    private val instantAdapter: JsonAdapter<Timestamp> = moshi.adapter(
        Timestamp::class.java,
        emptySet(),
        "updatedAt",
    )

    /**
     * javaObjectType requests the boxed Long adapter so that size can hold null, which a primitive
     * long could not.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "size",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "mimeType",
    )

    private val userAdapter: JsonAdapter<ApiCommunityFile.User> = moshi.adapter(
        ApiCommunityFile.User::class.java,
        emptySet(),
        "createdByDetails",
    )

    override fun fromJson(reader: JsonReader): ApiCommunityFile {
        // Every property starts as null so the checks after the loop can tell a key that never
        // appeared from one that was read.
        reader.beginObject()

        var mediaId: String? = null
        var name: String? = null
        var url: String? = null
        var source: ApiCommunityFile.Source? = null
        var containerType: ApiCommunityFile.ContainerType? = null
        var updatedAt: Timestamp? = null
        var createdAt: Timestamp? = null
        var size: Long? = null
        var mimeType: String? = null
        var organizationId: String? = null
        var createdByDetails: ApiCommunityFile.User? = null

        while (reader.hasNext()) {
            // selectName returns the matching index into options, or -1 for a key not in the
            // table; if a key repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped together with its whole value, nested objects
                    // included, so extra fields in the body do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    mediaId = stringAdapter.fromJson(reader)
                    if (mediaId == null) {
                        // A required key that is present but null fails here, at the reader's
                        // current path, instead of waiting for the missing-property checks.
                        throw JsonErrors.unexpectedNull(
                            "mediaId",
                            "mediaId",
                            reader,
                        )
                    }
                }

                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw JsonErrors.unexpectedNull(
                            "name",
                            "name",
                            reader,
                        )
                    }
                }

                2 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw JsonErrors.unexpectedNull(
                            "url",
                            "url",
                            reader,
                        )
                    }
                }

                3 -> {
                    source = nullableSourceAdapter.fromJson(reader)
                }

                4 -> {
                    containerType = nullableContainerTypeAdapter.fromJson(reader)
                }

                5 -> {
                    updatedAt = instantAdapter.fromJson(reader)
                    if (updatedAt == null) {
                        throw JsonErrors.unexpectedNull(
                            "updatedAt",
                            "updatedAt",
                            reader,
                        )
                    }
                }

                6 -> {
                    createdAt = instantAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw JsonErrors.unexpectedNull(
                            "createdAt",
                            "createdAt",
                            reader,
                        )
                    }
                }

                7 -> {
                    size = nullableLongAdapter.fromJson(reader)
                }

                8 -> {
                    mimeType = nullableStringAdapter.fromJson(reader)
                }

                9 -> {
                    organizationId = stringAdapter.fromJson(reader)
                    if (organizationId == null) {
                        throw JsonErrors.unexpectedNull(
                            "organizationId",
                            "organizationId",
                            reader,
                        )
                    }
                }

                10 -> {
                    createdByDetails = userAdapter.fromJson(reader)
                    if (createdByDetails == null) {
                        throw JsonErrors.unexpectedNull(
                            "createdByDetails",
                            "createdByDetails",
                            reader,
                        )
                    }
                }
            }
        }
        reader.endObject()

        // These checks run after endObject in a fixed order, so only the first absent required key
        // is reported: a body lacking both name and url fails with missingProperty for name.
        if (mediaId == null) {
            throw JsonErrors.missingProperty("mediaId", "mediaId", reader)
        }
        if (name == null) {
            throw JsonErrors.missingProperty("name", "name", reader)
        }
        if (url == null) {
            throw JsonErrors.missingProperty("url", "url", reader)
        }
        if (updatedAt == null) {
            throw JsonErrors.missingProperty("updatedAt", "updatedAt", reader)
        }
        if (createdAt == null) {
            throw JsonErrors.missingProperty("createdAt", "createdAt", reader)
        }
        if (organizationId == null) {
            throw JsonErrors.missingProperty("organizationId", "organizationId", reader)
        }
        if (createdByDetails == null) {
            throw JsonErrors.missingProperty("createdByDetails", "createdByDetails", reader)
        }

        // Past the checks above every required local is known non-null, so smart casts let them go
        // straight into the non-null constructor parameters.
        return ApiCommunityFile(
            mediaId = mediaId,
            name = name,
            url = url,
            source = source,
            containerType = containerType,
            updatedAt = updatedAt,
            createdAt = createdAt,
            size = size,
            mimeType = mimeType,
            organizationId = organizationId,
            createdByDetails = createdByDetails,
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiCommunityFile?) {
        // A null file is refused instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in options order and every key is written even when its value is null;
        // whether a null entry appears in the output depends on the writer's serializeNulls
        // setting.
        writer.beginObject()

        writer.name("mediaId")
        stringAdapter.toJson(writer, value.mediaId)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("url")
        stringAdapter.toJson(writer, value.url)

        writer.name("source")
        nullableSourceAdapter.toJson(writer, value.source)

        writer.name("containerType")
        nullableContainerTypeAdapter.toJson(writer, value.containerType)

        writer.name("updatedAt")
        instantAdapter.toJson(writer, value.updatedAt)

        writer.name("createdAt")
        instantAdapter.toJson(writer, value.createdAt)

        writer.name("size")
        nullableLongAdapter.toJson(writer, value.size)

        writer.name("mimeType")
        nullableStringAdapter.toJson(writer, value.mimeType)

        writer.name("organizationId")
        stringAdapter.toJson(writer, value.organizationId)

        writer.name("createdByDetails")
        userAdapter.toJson(writer, value.createdByDetails)

        writer.endObject()
    }

    /**
     * Fixed label naming the model type, shown wherever the adapter is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(${"ApiCommunityFile"})"
}
