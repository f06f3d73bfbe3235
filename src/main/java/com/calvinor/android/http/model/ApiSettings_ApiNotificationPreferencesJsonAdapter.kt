/*
 * Reads and writes ApiNotificationPreferences as a JSON object holding one nullable
 * mobilePushEnabled value; having no defaults, it calls the constructor directly.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiSettings_ApiNotificationPreferencesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiSettings.ApiNotificationPreferences>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mobilePushEnabled")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isMobileEnabled")

    override fun fromJson(reader: JsonReader): ApiSettings.ApiNotificationPreferences {
        var mobileEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped together with their values, a repeated mobilePushEnabled
            // key keeps the last value, and an absent one leaves null.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> mobileEnabled = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ApiSettings.ApiNotificationPreferences(mobileEnabled)
    }

    /**
     * A null value is rejected here; callers must wrap the adapter with nullSafe() so null is
     * handled before this method runs.
     */
    override fun toJson(writer: JsonWriter, value_: ApiSettings.ApiNotificationPreferences?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("mobilePushEnabled")
        nullableBooleanAdapter.toJson(writer, value_.isMobileEnabled)
        writer.endObject()
    }

    /**
     * Capacity 60 equals the result's length: 21 + 38 + 1 characters.
     */
    override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(")
                .append("ApiSettings.ApiNotificationPreferences")
        append(')')
    }
}
