/*
 * Converts the event Context object, in which app is required and locale, timezone, os and device
 * may be null. fromJson collects each field while walking the keys and records in mask0 whether
 * the os key appeared. It then builds the result with the ordinary constructor, or, when os was
 * absent, with Kotlin's synthetic defaults constructor so that os takes its declared default. That
 * constructor is looked up by reflection once and cached in constructorRef. The nested App, OS and
 * Device objects are handled by adapters obtained from the Moshi instance.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CalviNorEventRequest_ContextJsonAdapter(moshi: Moshi) :
    JsonAdapter<CalviNorEventRequest.Context>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("app", "locale", "timezone", "os", "device")

    private val appAdapter: JsonAdapter<CalviNorEventRequest.Context.App> =
        moshi.adapter(CalviNorEventRequest.Context.App::class.java, emptySet(), "app")

    /**
     * One adapter serves both locale and timezone.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "locale")

    private val nullableOSAdapter: JsonAdapter<CalviNorEventRequest.Context.OS?> =
        moshi.adapter(CalviNorEventRequest.Context.OS::class.java, emptySet(), "os")

    private val nullableDeviceAdapter: JsonAdapter<CalviNorEventRequest.Context.Device?> =
        moshi.adapter(CalviNorEventRequest.Context.Device::class.java, emptySet(), "device")

    /**
     * Volatile, so a constructor cached by one thread is seen by the others; if two threads race
     * on first use, each looks it up and stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CalviNorEventRequest.Context>? = null

    public override fun fromJson(reader: JsonReader): CalviNorEventRequest.Context {
        // All 32 bits start set, and a set bit tells the defaults constructor to use the default
        // for that parameter position; only bit 3 (os, the fourth parameter) is ever cleared.
        var mask0 = -1
        var app: CalviNorEventRequest.Context.App? = null
        var locale: String? = null
        var timezone: String? = null
        var os: CalviNorEventRequest.Context.OS? = null
        var device: CalviNorEventRequest.Context.Device? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    app = appAdapter.fromJson(reader) ?: throw Util.unexpectedNull("app", "app", reader)
                }
                1 -> locale = nullableStringAdapter.fromJson(reader)
                2 -> timezone = nullableStringAdapter.fromJson(reader)
                3 -> {
                    os = nullableOSAdapter.fromJson(reader)
                    // The bit is cleared even when os is an explicit JSON null, so that null is
                    // kept rather than replaced by the default; for example, -1 and 0xfffffff7
                    // gives 0xfffffff7.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> device = nullableDeviceAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // This holds only when the os key was present, and then the ordinary constructor can take
        // every argument.
        if (mask0 == 0xfffffff7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CalviNorEventRequest.Context(
                app = app ?: throw Util.missingProperty("app", "app", reader),
                locale = locale,
                timezone = timezone,
                os = os,
                device = device
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<CalviNorEventRequest.Context>? = this.constructorRef
            ?: CalviNorEventRequest.Context::class.java.getDeclaredConstructor(
            CalviNorEventRequest.Context.App::class.java, String::class.java, String::class.java,
            CalviNorEventRequest.Context.OS::class.java, CalviNorEventRequest.Context.Device::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments follow the declared parameter order, then the mask, then null for the marker
        // parameter; app is still checked here so that a missing app fails the same way on both
        // paths.
        val result = localConstructor!!.newInstance(
            app ?: throw Util.missingProperty("app", "app", reader),
            locale,
            timezone,
            os,
            device,
            mask0,
            null
        )
        return result
    }

    public override fun toJson(writer: JsonWriter, value_: CalviNorEventRequest.Context?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("app")
        appAdapter.toJson(writer, value_.app)
        writer.name("locale")
        nullableStringAdapter.toJson(writer, value_.locale)
        writer.name("timezone")
        nullableStringAdapter.toJson(writer, value_.timezone)
        writer.name("os")
        nullableOSAdapter.toJson(writer, value_.os)
        writer.name("device")
        nullableDeviceAdapter.toJson(writer, value_.device)
        writer.endObject()
    }

    public override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("CalviNorEventRequest.Context").append(')')
        }
}
