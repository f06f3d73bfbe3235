/*
 * Converts the details of a post's appearance in a community: when it was posted, by whom, and to
 * which community. The JSON names postedAt, postedBy and postedTo fill postedAtDate, postedBy and
 * postedTo, and all three must be present and non-null. Because the adapters are nullable,
 * fromJson itself rejects a JSON null at its key with Util.unexpectedNull and an absent key after
 * the object with Util.missingProperty. toJson writes the same three names in the same order.
 */
package com.calvinor.android.http.model

import app.time.Timestamp
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for ApiPostVisibleInCommunityDetails, which its @JsonClass names; all three properties are required.
 */
class ApiPostVisibleInCommunityDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPostVisibleInCommunityDetails>() {
    /**
     * The indexes 0 postedAt, 1 postedBy and 2 postedTo match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("postedAt", "postedBy", "postedTo")

    private val nullableTimestampAdapter: JsonAdapter<Timestamp?> = moshi.adapter(Timestamp::class.java, emptySet(), "postedAtDate")

    private val nullableApiUserAdapter: JsonAdapter<ApiUser?> = moshi.adapter(ApiUser::class.java, emptySet(), "postedBy")

    private val nullableApiCommunityAdapter: JsonAdapter<ApiCommunity?> = moshi.adapter(ApiCommunity::class.java, emptySet(), "postedTo")

    override fun fromJson(reader: JsonReader): ApiPostVisibleInCommunityDetails {
        var postedAtDate: Timestamp? = null
        var postedBy: ApiUser? = null
        var postedTo: ApiCommunity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Only this key is renamed: JSON postedAt becomes postedAtDate, and both names
                // appear in the error.
                0 -> postedAtDate = nullableTimestampAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postedAtDate", "postedAt", reader)
                1 -> postedBy = nullableApiUserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postedBy", "postedBy", reader)
                2 -> postedTo = nullableApiCommunityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postedTo", "postedTo", reader)
            }
        }
        reader.endObject()
        // Missing keys are checked in argument order, so the first absent one is the one reported.
        return ApiPostVisibleInCommunityDetails(
            postedAtDate = postedAtDate ?: throw Util.missingProperty("postedAtDate", "postedAt", reader),
            postedBy = postedBy ?: throw Util.missingProperty("postedBy", "postedBy", reader),
            postedTo = postedTo ?: throw Util.missingProperty("postedTo", "postedTo", reader),
        )
    }

    /**
     * Null details are refused; wrap the adapter in nullSafe() where none may exist.
     */
    override fun toJson(writer: JsonWriter, value_: ApiPostVisibleInCommunityDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("postedAt")
        nullableTimestampAdapter.toJson(writer, value_.postedAtDate)
        writer.name("postedBy")
        nullableApiUserAdapter.toJson(writer, value_.postedBy)
        writer.name("postedTo")
        nullableApiCommunityAdapter.toJson(writer, value_.postedTo)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiPostVisibleInCommunityDetails)"
}
