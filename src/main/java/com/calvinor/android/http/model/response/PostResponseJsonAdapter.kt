/*
 * Parses the body {"post": ...} into a PostResponse and writes the same shape back, leaving the
 * post's own fields to Moshi's ApiPost adapter.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiPost
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for PostResponse, which its @JsonClass names: the post is required.
 */
class PostResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PostResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("post")

    /**
     * The type is nullable because the delegate returns null for a JSON null, and fromJson turns
     * that null into an error.
     */
    private val nullableApiPostAdapter: JsonAdapter<ApiPost?> = moshi.adapter(ApiPost::class.java, emptySet(), "post")

    override fun fromJson(reader: JsonReader): PostResponse {
        // The value stays null until the key is seen, which is how a missing post is told apart
        // after the loop.
        var post: ApiPost? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> post = nullableApiPostAdapter.fromJson(reader) ?: throw Util.unexpectedNull("post", "post", reader)
            }
        }
        reader.endObject()
        return PostResponse(
            post = post ?: throw Util.missingProperty("post", "post", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: PostResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("post")
        nullableApiPostAdapter.toJson(writer, value_.post)
        writer.endObject()
    }

    /**
     * Moshi shows this name in its error and debug messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(PostResponse)"
}
