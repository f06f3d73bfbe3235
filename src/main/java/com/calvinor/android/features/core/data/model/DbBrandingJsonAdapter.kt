/*
 * Converts DbBranding to and from a JSON object with the keys logoId, primaryAsBackground and
 * primaryColor. fromJson requires primaryAsBackground and throws if it is null or absent. The
 * other two keys may be missing or null, and unknown keys are skipped.
 */
package com.calvinor.android.features.core.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DbBrandingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DbBranding>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "logoId",
        "primaryAsBackground",
        "primaryColor"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "logoId"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "primaryAsBackground"
    )

    /**
     * The boxed Integer type lets this adapter return null for primaryColor.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "primaryColor"
    )

    override fun fromJson(reader: JsonReader): DbBranding {
        var logoId: String? = null
        // Kept nullable so the check after the loop can tell whether the key was ever read.
        var primaryAsBackground: Boolean? = null
        var primaryColor: Int? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> logoId = nullableStringAdapter.fromJson(reader)
                1 -> {
                    primaryAsBackground = booleanAdapter.fromJson(reader)
                    // A real boolean moves on to the next key, while a JSON null falls through to
                    // the error.
                    if (primaryAsBackground != null) continue
                    throw Util.unexpectedNull(
                        "primaryAsBackground", "primaryAsBackground", reader
                    )
                }
                2 -> primaryColor = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached only when the key never appeared, because an explicit null has already thrown
        // inside the loop.
        if (primaryAsBackground == null) {
            throw Util.missingProperty(
                "primaryAsBackground", "primaryAsBackground", reader
            )
        } else {
            return DbBranding(
                logoId = logoId,
                primaryAsBackground = primaryAsBackground,
                primaryColor = primaryColor
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DbBranding?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all three keys in declaration order, passing logoId and primaryColor to the
        // nullable adapters even when they are null.
        writer.beginObject()
        writer.name("logoId")
        nullableStringAdapter.toJson(writer, value_.logoId)
        writer.name("primaryAsBackground")
        booleanAdapter.toJson(writer, value_.primaryAsBackground)
        writer.name("primaryColor")
        nullableIntAdapter.toJson(writer, value_.primaryColor)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "DbBranding" + ")"
    }
}
