package com.calvinor.android.http.model

import com.squareup.moshi.Json
import functional.BatchOperation

/** The kinds of content, by the names that the server gives them. */
enum class ApiContentType(val raw: String) {
    @Json(name = "news")
    NEWS("news"),

    @Json(name = "page")
    PAGE("page"),

    @Json(name = "post")
    POST("post"),

    @Json(name = "event")
    EVENT("event"),

    @Json(name = "article")
    ARTICLE("article"),

    @Json(name = "community")
    COMMUNITY("community"),

    @Json(name = "custom")
    CUSTOM("custom"),

    @Json(name = "custom_list")
    CUSTOM_LIST("custom_list"),

    @Json(name = "directory")
    DIRECTORY("directory"),

    @Json(name = "learning_path")
    LEARNING_PATH("learning_path"),

    @Json(name = "training_course")
    TRAINING_COURSE("training_course"),
    ;

    companion object {
        /** The kind of the given raw name, or null when the name is none of them. */
        @JvmStatic
        fun fromRaw(raw: String): ApiContentType? = entries.firstOrNull { it.raw == raw }

        /** [fromRaw] as a stream step. */
        @JvmField
        val FROM_RAW_FUNCTION: BatchOperation<String, ApiContentType?> = BatchOperation { fromRaw(it) }

        /** The raw name of a kind, as a stream step. */
        @JvmField
        val TO_RAW: BatchOperation<ApiContentType, String> = BatchOperation { it.raw }
    }
}
