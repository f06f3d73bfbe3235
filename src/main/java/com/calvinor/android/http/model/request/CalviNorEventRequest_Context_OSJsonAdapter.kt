/*
 * Converts the operating system section of the event context, which holds a nullable name and
 * version. fromJson notes in mask0 whether the name key appeared. If it did, the ordinary
 * constructor is used; otherwise the synthetic defaults constructor, looked up once and cached in
 * constructorRef, lets name take its declared default. version gets no such treatment, so a
 * missing version stays null.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CalviNorEventRequest_Context_OSJsonAdapter(moshi: Moshi) :
    JsonAdapter<CalviNorEventRequest.Context.OS>() {

    private val options: JsonReader.Options = JsonReader.Options.of("name", "version")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<CalviNorEventRequest.Context.OS>? = null

    public override fun fromJson(reader: JsonReader): CalviNorEventRequest.Context.OS {
        var mask0 = -1
        var name: String? = null
        var version: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Bit 0 is the first parameter, name, so -1 and 0xfffffffe gives 0xfffffffe;
                    // an explicit JSON null also clears the bit, so that null is kept instead of
                    // the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> version = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CalviNorEventRequest.Context.OS(name, version)
        }
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<CalviNorEventRequest.Context.OS>? = this.constructorRef
            ?: CalviNorEventRequest.Context.OS::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // With name absent, name is null here and mask0 is -1, so the constructor substitutes the
        // default for name; the trailing null fills the marker parameter.
        val result = localConstructor!!.newInstance(
            name,
            version,
            mask0,
            null
        )
        return result
    }

    /**
     * A null value throws rather than being written as a JSON null; wrapping the adapter with
     * nullSafe handles null values.
     */
    public override fun toJson(writer: JsonWriter, value_: CalviNorEventRequest.Context.OS?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.version)
        writer.endObject()
    }

    public override fun toString(): String = buildString(52) {
            append("GeneratedJsonAdapter(").append("CalviNorEventRequest.Context.OS").append(')')
        }
}
