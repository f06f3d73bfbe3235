/*
 * Converts the app section of the event context: version and type must be non-null strings when
 * present, and build and branding may be null. fromJson gathers the keys and records in mask0
 * whether type appeared. It then chooses between the plain constructor and the cached synthetic
 * defaults constructor, so an absent type takes its declared default. version has no such fallback
 * and fails when missing. toJson writes all four names in the order version, build, branding,
 * type.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CalviNorEventRequest_Context_AppJsonAdapter(moshi: Moshi) :
    JsonAdapter<CalviNorEventRequest.Context.App>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("version", "build", "branding", "type")

    /**
     * This non-null string adapter is shared by version and type, while nullableStringAdapter
     * serves build and branding.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "version")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "build")

    @Volatile
    private var constructorRef: Constructor<CalviNorEventRequest.Context.App>? = null

    public override fun fromJson(reader: JsonReader): CalviNorEventRequest.Context.App {
        var mask0 = -1
        var version: String? = null
        var build: String? = null
        var branding: String? = null
        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version",
                        reader)
                }
                1 -> build = nullableStringAdapter.fromJson(reader)
                2 -> branding = nullableStringAdapter.fromJson(reader)
                3 -> {
                    // An explicit JSON null for type fails here, unlike an absent type, which
                    // falls back to the default; clearing bit 3 (the fourth parameter, type) turns
                    // -1 into 0xfffffff7.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // This is reached only when the type branch ran, and that branch cannot leave type null,
        // so the cast below holds.
        if (mask0 == 0xfffffff7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CalviNorEventRequest.Context.App(
                version = version ?: throw Util.missingProperty("version", "version", reader),
                build = build,
                branding = branding,
                type = type as String
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<CalviNorEventRequest.Context.App>? = this.constructorRef
            ?: CalviNorEventRequest.Context.App::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Here type is null and bit 3 is still set (for example, mask0 stays -1), so the
        // constructor ignores that null and uses the default; the constructor is looked up once
        // with four String parameters, the int mask and the marker class, then kept in
        // constructorRef.
        val result = localConstructor!!.newInstance(
            version ?: throw Util.missingProperty("version", "version", reader),
            build,
            branding,
            type,
            mask0,
            null
        )
        return result
    }

    public override fun toJson(writer: JsonWriter, value_: CalviNorEventRequest.Context.App?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("build")
        nullableStringAdapter.toJson(writer, value_.build)
        writer.name("branding")
        nullableStringAdapter.toJson(writer, value_.branding)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    public override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("CalviNorEventRequest.Context.App").append(')')
        }
}
