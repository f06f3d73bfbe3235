/*
 * Maps a notification action's JSON object to ApiNotificationAction and back. Five of the six keys
 * are optional and fall back to null. createdAt is read with the Timestamp adapter and must be
 * present and non-null. It is checked once when the stream holds a null and again after the object
 * closes, for when the key never appeared. Several JSON names differ from the property names: id,
 * uid and uuid fill _id, _uid and _uuid, createdAt fills creationDate, and senderDetails fills
 * sender. toJson writes the keys back under the JSON names.
 */
package com.calvinor.android.http.model

import app.time.Timestamp
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * An adapter for [ApiNotificationAction], as Moshi's code generation writes it for the class's
 * `@JsonClass(generateAdapter = true)`, under the JSON names the class declares; "createdAt" is
 * required.
 */
internal class ApiNotificationActionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiNotificationAction>() {

    /**
     * Index order: 0 id, 1 uid, 2 uuid, 3 createdAt, 4 senderDetails, 5 status. The branches in
     * fromJson mirror this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "uid", "uuid", "createdAt", "senderDetails", "status")

    /**
     * Shared by the three identifier keys.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "_id")

    /**
     * Declared non-null, so a Timestamp is required. The null check in fromJson turns a JSON null
     * into a JsonDataException that carries the reader's path.
     */
    private val timestampAdapter: JsonAdapter<Timestamp> = moshi.adapter(Timestamp::class.java, emptySet(), "creationDate")

    private val nullableApiUserAdapter: JsonAdapter<ApiUser?> = moshi.adapter(ApiUser::class.java, emptySet(), "sender")

    private val nullableApiStatusAdapter: JsonAdapter<ApiStatus?> = moshi.adapter(ApiStatus::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): ApiNotificationAction {
        var id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var creationDate: Timestamp? = null
        var sender: ApiUser? = null
        var status: ApiStatus? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> uid = nullableStringAdapter.fromJson(reader)
                2 -> uuid = nullableStringAdapter.fromJson(reader)
                // A null createdAt fails here, and the message names both the property and its
                // JSON name.
                3 -> creationDate = timestampAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'creationDate' (JSON name 'createdAt') was null at ${reader.path}")
                4 -> sender = nullableApiUserAdapter.fromJson(reader)
                5 -> status = nullableApiStatusAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An action with no createdAt key at all reaches this point with creationDate still null,
        // and it fails as a missing value.
        return ApiNotificationAction(
            _id = id,
            _uid = uid,
            _uuid = uuid,
            creationDate = creationDate
                ?: throw JsonDataException("Required value 'creationDate' (JSON name 'createdAt') missing at ${reader.path}"),
            sender = sender,
            status = status,
        )
    }

    /**
     * A null action cannot be written; wrap the adapter with nullSafe() wherever actions may be
     * null.
     */
    override fun toJson(writer: JsonWriter, value_: ApiNotificationAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_._id)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_._uid)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_._uuid)
        writer.name("createdAt")
        timestampAdapter.toJson(writer, value_.creationDate)
        writer.name("senderDetails")
        nullableApiUserAdapter.toJson(writer, value_.sender)
        writer.name("status")
        nullableApiStatusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiNotificationAction)"
}
