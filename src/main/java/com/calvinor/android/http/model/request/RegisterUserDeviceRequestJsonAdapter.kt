/*
 * Converts RegisterUserDeviceRequest to and from a JSON object with Moshi, sending the property
 * debug under the key appIsDev and token under registrationId. fromJson reads keys in any order
 * into locals and records in a bit mask which defaulted parameters appeared. It then calls either
 * the primary constructor or, when some of them were absent, the synthetic default constructor,
 * which it finds by reflection and caches in constructorRef. toJson writes all eight keys in a
 * fixed order through the same three child adapters.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class RegisterUserDeviceRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterUserDeviceRequest>() {

    /**
     * selectName returns an index into this list, so the branches in fromJson depend on this exact
     * order; a key that is not listed gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "appPackageName", "appIsDev", "deviceId", "platform", "lang", "registrationId", "version")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "callId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "debug")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "version")

    @Volatile
    private var constructorRef: Constructor<RegisterUserDeviceRequest>? = null

    override fun fromJson(reader: JsonReader): RegisterUserDeviceRequest {
        // These are placeholders for the primitives: if their keys are absent, these values are
        // passed, but the synthetic constructor swaps in the defaults because their mask bits stay
        // set.
        var debug = false
        var version = 0
        reader.beginObject()
        // Each cleared bit marks a parameter with a default value that was present in the JSON
        var mask = -1
        var callId: String? = null
        var appPackageName: String? = null
        var deviceId: String? = null
        var platform: String? = null
        var lang: String? = null
        var token: String? = null
        // A repeated key overwrites the earlier value, and a JSON null for any key throws
        // unexpectedNull instead of being stored.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    callId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("callId", "callId", reader)
                    // The bit number equals the constructor parameter index: callId (index 0)
                    // clears 1, appIsDev (index 2) clears 4, platform (index 4) clears 0x10 and
                    // version (index 7) clears 0x80.
                    mask = mask and 1.inv()
                }
                1 -> {
                    appPackageName = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("appPackageName", "appPackageName", reader)
                }
                2 -> {
                    debug = booleanAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("debug", "appIsDev", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    deviceId = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("deviceId", "deviceId", reader)
                }
                4 -> {
                    platform = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("platform", "platform", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    lang = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("lang", "lang", reader)
                }
                6 -> {
                    token = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("token", "registrationId", reader)
                }
                7 -> {
                    version = intAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("version", "version", reader)
                    mask = mask and 0x80.inv()
                }
            }
        }
        reader.endObject()
        // With all four defaulted keys seen, -1 has 0x95 cleared, giving 0xFFFFFF6A, so callId and
        // platform are non-null and the casts hold. If only version is missing, the mask is
        // 0xFFFFFFEA and the reflective path runs instead.
        if (mask == 0xffffff6a.toInt()) {
            return RegisterUserDeviceRequest(
                callId as String,
                appPackageName ?: throw JsonErrors.missingProperty("appPackageName", "appPackageName", reader),
                debug,
                deviceId ?: throw JsonErrors.missingProperty("deviceId", "deviceId", reader),
                platform as String,
                lang ?: throw JsonErrors.missingProperty("lang", "lang", reader),
                token ?: throw JsonErrors.missingProperty("token", "registrationId", reader),
                version
            )
        }
        // Some defaulted parameters were absent: the synthetic constructor fills in their defaults
        val constructor = constructorRef ?: RegisterUserDeviceRequest::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The arguments are the eight values, then the mask naming which ones to replace with
        // defaults, then null for the marker. callId and platform can be null here only while
        // their bits are still set.
        return constructor.newInstance(
            callId,
            appPackageName ?: throw JsonErrors.missingProperty("appPackageName", "appPackageName", reader),
            debug,
            deviceId ?: throw JsonErrors.missingProperty("deviceId", "deviceId", reader),
            platform,
            lang ?: throw JsonErrors.missingProperty("lang", "lang", reader),
            token ?: throw JsonErrors.missingProperty("token", "registrationId", reader),
            version,
            mask,
            null
        )
    }

    /**
     * Every key is written, even when it equals its default, so reading this output back takes the
     * primary-constructor path.
     */
    override fun toJson(writer: JsonWriter, value: RegisterUserDeviceRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, value.callId)
        writer.name("appPackageName")
        stringAdapter.toJson(writer, value.appPackageName)
        writer.name("appIsDev")
        booleanAdapter.toJson(writer, value.debug)
        writer.name("deviceId")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("lang")
        stringAdapter.toJson(writer, value.lang)
        writer.name("registrationId")
        stringAdapter.toJson(writer, value.token)
        writer.name("version")
        intAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    override fun toString(): String {
        // 47 is the exact result length: 21 for the prefix, 25 for the class name and 1 for the
        // parenthesis.
        return StringBuilder(47).append("GeneratedJsonAdapter(").append("RegisterUserDeviceRequest").append(')')
            .toString()
    }
}
