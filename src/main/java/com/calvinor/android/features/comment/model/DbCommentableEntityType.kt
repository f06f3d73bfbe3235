package com.calvinor.android.features.comment.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Types of entities that can be commented.
 */
@Keep
enum class DbCommentableEntityType {

    /**
     * The serialized names match the constant names, so renaming a constant keeps its JSON name.
     */
    @Json(name = "CONTENT")
    CONTENT,

    @Json(name = "POST")
    POST,
}
