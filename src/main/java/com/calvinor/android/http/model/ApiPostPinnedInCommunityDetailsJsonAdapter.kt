/*
 * Converts the pinned-in-community details of a post: when it was pinned, by whom, and in which
 * community. The JSON names pinnedAt, pinnedBy and pinnedIn fill the properties postedAt, postedBy
 * and postedTo, and each must be present and non-null. The three adapters are declared nullable,
 * so fromJson enforces the requirement itself. A JSON null fails at its key with
 * Util.unexpectedNull, and a key never seen fails after the object with Util.missingProperty; both
 * errors name the property and its JSON name. toJson writes the values back under the pinned
 * names.
 */
package com.calvinor.android.http.model

import app.time.Timestamp
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for ApiPostPinnedInCommunityDetails, which its @JsonClass names; all three properties are required.
 */
class ApiPostPinnedInCommunityDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPostPinnedInCommunityDetails>() {
    /**
     * The indexes 0 pinnedAt, 1 pinnedBy and 2 pinnedIn match the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pinnedAt", "pinnedBy", "pinnedIn")

    private val nullableTimestampAdapter: JsonAdapter<Timestamp?> = moshi.adapter(Timestamp::class.java, emptySet(), "postedAt")

    private val nullableApiUserAdapter: JsonAdapter<ApiUser?> = moshi.adapter(ApiUser::class.java, emptySet(), "postedBy")

    private val nullableApiCommunityAdapter: JsonAdapter<ApiCommunity?> = moshi.adapter(ApiCommunity::class.java, emptySet(), "postedTo")

    override fun fromJson(reader: JsonReader): ApiPostPinnedInCommunityDetails {
        var postedAt: Timestamp? = null
        var postedBy: ApiUser? = null
        var postedTo: ApiCommunity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // For example, {"pinnedAt":null} fails here, and the error names both postedAt and
                // pinnedAt.
                0 -> postedAt = nullableTimestampAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postedAt", "pinnedAt", reader)
                1 -> postedBy = nullableApiUserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postedBy", "pinnedBy", reader)
                2 -> postedTo = nullableApiCommunityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postedTo", "pinnedIn", reader)
            }
        }
        reader.endObject()
        // Each ?: throw runs in argument order, so when several keys are missing only the first
        // one, postedAt, is reported.
        return ApiPostPinnedInCommunityDetails(
            postedAt = postedAt ?: throw Util.missingProperty("postedAt", "pinnedAt", reader),
            postedBy = postedBy ?: throw Util.missingProperty("postedBy", "pinnedBy", reader),
            postedTo = postedTo ?: throw Util.missingProperty("postedTo", "pinnedIn", reader),
        )
    }

    /**
     * Null details are refused; nullSafe() is needed wherever a post may have none.
     */
    override fun toJson(writer: JsonWriter, value_: ApiPostPinnedInCommunityDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pinnedAt")
        nullableTimestampAdapter.toJson(writer, value_.postedAt)
        writer.name("pinnedBy")
        nullableApiUserAdapter.toJson(writer, value_.postedBy)
        writer.name("pinnedIn")
        nullableApiCommunityAdapter.toJson(writer, value_.postedTo)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiPostPinnedInCommunityDetails)"
}
