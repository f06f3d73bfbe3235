package com.calvinor.android.http.model

import app.feed2.LocalizedString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * The adapter of a notification's description, which has no generated one: it keeps the JSON as it
 * came (raw) with what it holds. An object with a "programName" is a social advocacy programme's
 * description, an object of translations a plain text, and anything else is kept unsupported.
 */
class ApiNotificationDescriptionJsonAdapter : JsonAdapter<ApiNotification.Description>() {

    private val json: JsonAdapter<Any> = Moshi.Builder().build().adapter(Any::class.java)
    private val localizedString = LocalizedStringJsonAdapter()

    override fun fromJson(reader: JsonReader): ApiNotification.Description {
        val value = reader.readJsonValue()
        val raw = json.toJson(value)
        return runCatching {
            when {
                value is Map<*, *> && value.containsKey("programName") ->
                    ApiNotification.Description.GarriLioDescription(raw, localizedString.fromJsonValue(value["programName"])!!)
                value is Map<*, *> -> ApiNotification.Description.SimpleString(raw, localizedString.fromJsonValue(value)!!)
                else -> ApiNotification.Description.Unsupported(raw)
            }
        }.getOrElse { ApiNotification.Description.Unsupported(raw) }
    }

    override fun toJson(writer: JsonWriter, value: ApiNotification.Description?) {
        val raw = when (value) {
            null -> {
                writer.nullValue()
                return
            }
            is ApiNotification.Description.SimpleString -> value.raw
            is ApiNotification.Description.GarriLioDescription -> value.raw
            is ApiNotification.Description.Unsupported -> value.raw
        }
        writer.jsonValue(json.fromJson(raw))
    }
}
