/*
 * Reads and writes ApiSettings as a JSON object with Moshi, handing each property to a nullable
 * adapter obtained once from the Moshi instance. fromJson records in a bit mask which defaulted
 * constructor parameters were present. It then picks either the plain constructor or Kotlin's
 * defaults constructor, caching the latter after a reflective lookup.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class ApiSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiSettings>() {
    /**
     * selectName returns the index of a matched name in this list, so the order here fixes the
     * branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("notificationPreferences", "hasAcceptedTerms")

    private val nullableApiNotificationPreferencesAdapter:
        JsonAdapter<ApiSettings.ApiNotificationPreferences?> =
        moshi.adapter(ApiSettings.ApiNotificationPreferences::class.java, emptySet(),
            "notificationPreferences")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasAcceptedTerms")

    @Volatile
    private var constructorRef: Constructor<ApiSettings>? = null

    override fun fromJson(reader: JsonReader): ApiSettings {
        var notificationPreferences: ApiSettings.ApiNotificationPreferences? = null
        var hasAcceptedTerms: Boolean? = null
        // All bits set means every defaulted parameter starts out treated as absent; only bit 1,
        // for hasAcceptedTerms, is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> notificationPreferences = nullableApiNotificationPreferencesAdapter.fromJson(reader)
                1 -> {
                    hasAcceptedTerms = nullableBooleanAdapter.fromJson(reader)
                    // Clearing bit 1 gives 0xFFFFFFFD, which tells the defaults constructor to use
                    // the passed value instead of the default.
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()
        // With the key present the mask equals 0xFFFFFFFD and the primary constructor runs
        // directly; a missing notificationPreferences is simply null on either path.
        if (mask0 == 0xFFFFFFFD.toInt()) {
            return ApiSettings(notificationPreferences, hasAcceptedTerms)
        } else {
            // The volatile field is read once into a local; a race between threads at worst
            // repeats the lookup and stores an equal constructor.
            val localConstructor: Constructor<ApiSettings>? = constructorRef
            val constructor: Constructor<ApiSettings> = when (localConstructor) {
                null -> ApiSettings::class.java.getDeclaredConstructor(
                        ApiSettings.ApiNotificationPreferences::class.java,
                        Boolean::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        DefaultConstructorMarker::class.java)
                        .also { constructorRef = it }
                else -> localConstructor
            }
            return constructor.newInstance(notificationPreferences, hasAcceptedTerms, mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("notificationPreferences")
        nullableApiNotificationPreferencesAdapter.toJson(writer, value_.notificationPreferences)
        writer.name("hasAcceptedTerms")
        nullableBooleanAdapter.toJson(writer, value_.hasAcceptedTerms)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ApiSettings").append(')')
    }
}
