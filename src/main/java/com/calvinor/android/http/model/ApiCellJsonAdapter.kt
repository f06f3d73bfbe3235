/*
 * Converts ApiCell to and from a JSON object whose only known key is "components", handing the
 * list itself to a Moshi adapter for List<ApiComponent>. While reading, a bit mask tracks which
 * constructor parameters were present; absent ones fall back to ApiCell's defaults through a
 * constructor found by reflection and cached across calls.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors

class ApiCellJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiCell>() {
    private val options: JsonReader.Options = JsonReader.Options.of("components")

    private val nullableListOfApiComponentAdapter: JsonAdapter<List<ApiComponent>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ApiComponent::class.java),
            emptySet(),
            "components",
        )

    @Volatile
    private var constructorRef: Constructor<ApiCell>? = null

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(")
        append("ApiCell")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ApiCell {
        reader.beginObject()

        var components: List<ApiComponent>? = null
        // Each set bit marks a parameter not yet read, so -1 means all are missing; clearing bit 0
        // (and -2) records that components was read, leaving -2.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values instead of failing the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }

                // components
                0 -> {
                    components = this.nullableListOfApiComponentAdapter.fromJson(reader)

                    mask0 = mask0 and -2
                }
            }
        }
        reader.endObject()
        // A mask of -2 means components was present, so the plain constructor is enough; otherwise
        // the mask goes to the defaults-aware constructor so that ApiCell supplies its own default
        // for components.
        return if (mask0 == -2) {
            ApiCell(
                components = components,
            )
        } else {
            val localConstructor: Constructor<ApiCell> = this.constructorRef ?: ApiCell::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                JsonErrors.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            localConstructor.newInstance(
                components,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ApiCell?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("components")
        this.nullableListOfApiComponentAdapter.toJson(writer, value_.components)
        writer.endObject()
    }
}
