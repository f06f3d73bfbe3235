/*
 * Reads and writes ApiInstanceDetails while keeping Kotlin default values. fromJson collects
 * fields in locals and uses a bit mask to record which optional ones appeared. If both appeared,
 * it calls the normal constructor. Otherwise it calls the default-argument constructor, found by
 * reflection, and passes the mask so that Kotlin fills in defaults for the set bits. id is
 * required and may not be null. The reflected constructor is looked up once and cached in a
 * volatile field that all calls share.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors
import app.feed2.LocalizedString

class ApiInstanceDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiInstanceDetails>() {
    /**
     * Volatile, so a constructor cached by one thread is visible to others. If two threads race,
     * each looks it up and either result is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ApiInstanceDetails>? = null

    private val options = JsonReader.Options.of("id", "name", "slug")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "id")

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> = moshi.adapter(LocalizedString::class.java, setOf(), "name")

    private val nullableApiSlugAdapter: JsonAdapter<LocalizedString?> = moshi.adapter(LocalizedString::class.java, setOf(), "slug")

    override fun fromJson(reader: JsonReader): ApiInstanceDetails {
        reader.beginObject()
        var id: String? = null
        var name: LocalizedString? = null
        var slug: LocalizedString? = null
        // A cleared bit marks an optional property that was present in the JSON.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // This rejects a JSON null for id; a missing id is caught later, when the
                    // object is built.
                    if (id == null) {
                        throw JsonErrors.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = nullableLocalizedStringAdapter.fromJson(reader)
                    // Clears bit 1 (value 2). Bit 0 stays set for id, which has no default.
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    slug = nullableApiSlugAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing the bits for 2 and 4 from -1 gives -7, so name and slug were both present, no
        // defaults are needed and the plain constructor is used.
        if (mask0 == -7) {
            return ApiInstanceDetails(
                    id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
                    name = name,
                    slug = slug
            )
        }
        // Missing optional properties: use the synthetic constructor that applies the defaults.
        val localConstructor: Constructor<ApiInstanceDetails> = this.constructorRef
                ?: ApiInstanceDetails::class.java.getDeclaredConstructor(
                        String::class.java,
                        LocalizedString::class.java,
                        LocalizedString::class.java,
                        Int::class.javaPrimitiveType,
                        JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // Example: if only name is present, mask0 = -1 and 2.inv() = -3. Bit 2 stays set, so the
        // constructor uses the default null for slug. The trailing null fills the marker
        // parameter.
        return localConstructor.newInstance(
                id ?: throw JsonErrors.missingProperty("id", "id", reader),
                name,
                slug,
                mask0,
                null
        )
    }

    /**
     * Writes all three keys; name and slug are passed to their adapters even when they are null.
     */
    override fun toJson(writer: JsonWriter, value_: ApiInstanceDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableLocalizedStringAdapter.toJson(writer, value_.name)
        writer.name("slug")
        nullableApiSlugAdapter.toJson(writer, value_.slug)
        writer.endObject()
    }

    /**
     * 40 is the exact length of the resulting text.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ApiInstanceDetails").append(')')
    }
}
