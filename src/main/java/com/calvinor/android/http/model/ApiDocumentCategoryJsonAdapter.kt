/*
 * Turns a JSON object into an ApiDocumentCategory and back, one property at a time through
 * per-type Moshi adapters. Reading collects each known property into a local and tracks which
 * optional ones appeared in a bitmask. It then builds the object either through the plain
 * constructor or, when a default is needed, through Kotlin's synthetic defaults constructor, found
 * by reflection and cached. Writing emits all four properties in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors

internal class ApiDocumentCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<ApiDocumentCategory>() {

    /**
     * Index order here must match the when branches in fromJson: selectName returns 0 for id
     * through 3 for serializedProperties, and -1 for any other name.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "canPick", "rootPath", "serializedProperties")

    private val nullableApiDocumentCategoryTypeAdapter: JsonAdapter<ApiDocumentCategoryType?> =
        moshi.adapter(ApiDocumentCategoryType::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "canPick")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "rootPath")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "serializedProperties")

    /**
     * Synthetic constructor looked up on first use; volatile so other threads see it, and a race
     * only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiDocumentCategory>? = null

    override fun toString(): String {
        return StringBuilder(41)
            .append("GeneratedJsonAdapter(").append("ApiDocumentCategory").append(')')
            .toString()
    }

    override fun fromJson(jsonReader: JsonReader): ApiDocumentCategory {
        var id: ApiDocumentCategoryType? = null
        var canPick: Boolean? = null
        var rootPath: String? = null
        var serializedProperties: String? = null
        // All bits set: in the synthetic constructor a set bit means use the default for that
        // parameter. Only bit 0 (id) and bit 3 (serializedProperties) are ever cleared, since the
        // other two parameters have no default.
        var mask = -1
        jsonReader.beginObject()

        while (jsonReader.hasNext()) {
            when (jsonReader.selectName(this.options)) {
                -1 -> {
                    // Unknown names are dropped together with their value so the reader stays
                    // aligned on the next name.
                    jsonReader.skipName()
                    jsonReader.skipValue()
                }
                0 -> {
                    id = this.nullableApiDocumentCategoryTypeAdapter.fromJson(jsonReader)
                    // Clears bit 0 even when the value read is null, since an explicit null still
                    // replaces the default.
                    mask = mask and -2
                }
                1 -> {
                    // A JSON null for a required property fails here; an absent one fails later
                    // through missingProperty. A repeated key simply overwrites the earlier value.
                    canPick = this.booleanAdapter.fromJson(jsonReader)
                        ?: throw JsonErrors.unexpectedNull(
                            "canPick",
                            "canPick",
                            jsonReader
                        )
                }
                2 -> {
                    rootPath = this.stringAdapter.fromJson(jsonReader)
                        ?: throw JsonErrors.unexpectedNull(
                            "rootPath",
                            "rootPath",
                            jsonReader
                        )
                }
                3 -> {
                    serializedProperties = this.nullableStringAdapter.fromJson(jsonReader)
                    mask = mask and -9
                }
            }
        }
        jsonReader.endObject()
        // -10 is -1 with bits 0 and 3 cleared, so both optional properties were present and the
        // ordinary constructor suffices. Example: JSON holding only canPick and rootPath leaves
        // mask at -1 and takes the reflective path, where both defaults apply.
        if (mask == -10) {
            return ApiDocumentCategory(
                id,
                canPick
                    ?: throw JsonErrors.missingProperty("canPick", "canPick", jsonReader),
                rootPath ?: throw JsonErrors.missingProperty(
                    "rootPath",
                    "rootPath",
                    jsonReader
                ),
                serializedProperties
            )
        } else {
            val localConstructor: Constructor<ApiDocumentCategory>? = this.constructorRef
            val constructor: Constructor<ApiDocumentCategory> =
                localConstructor
                    ?: ApiDocumentCategory::class.java.getDeclaredConstructor(
                        ApiDocumentCategoryType::class.java,
                        Boolean::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
                    )
                        .also {
                            this.constructorRef = it
                        }

            // The trailing mask and null marker complete the synthetic constructor's signature
            // looked up above.
            return constructor.newInstance(
                id, canPick
                    ?: throw JsonErrors.missingProperty(
                        "canPick",
                        "canPick",
                        jsonReader
                    ),
                rootPath ?: throw JsonErrors.missingProperty(
                    "rootPath",
                    "rootPath",
                    jsonReader
                ),
                serializedProperties,
                mask, null
            )
        }
    }

    override fun toJson(jsonWriter: JsonWriter, apiDocumentCategory: ApiDocumentCategory?) {
        if (apiDocumentCategory == null) {
            // Null values are rejected here; callers needing them wrap the adapter with nullSafe.
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        } else {
            // Names are written in the same order as the options, and id and serializedProperties
            // are passed to their adapters even when null.
            jsonWriter.beginObject()
            jsonWriter.name("id")
            this.nullableApiDocumentCategoryTypeAdapter.toJson(
                jsonWriter,
                apiDocumentCategory.id
            )
            jsonWriter.name("canPick")
            this.booleanAdapter.toJson(jsonWriter, apiDocumentCategory.canPick)
            jsonWriter.name("rootPath")
            this.stringAdapter.toJson(jsonWriter, apiDocumentCategory.rootPath)
            jsonWriter.name("serializedProperties")
            this.nullableStringAdapter.toJson(
                jsonWriter,
                apiDocumentCategory.serializedProperties
            )
            jsonWriter.endObject()
        }
    }
}
