/*
 * Lists the content kinds, each bound by Moshi's @Json to the same uppercase string in JSON, with
 * @Keep stopping code shrinking from removing or renaming the constants.
 */
package com.calvinor.android.features.content.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class DbContentType {
    @Json(name = "COMMUNITY") COMMUNITY,
    @Json(name = "CUSTOM") CUSTOM,
    @Json(name = "CUSTOM_LIST") CUSTOM_LIST,
    @Json(name = "DIRECTORY") DIRECTORY,
    @Json(name = "NEWS") NEWS,
    @Json(name = "PAGE") PAGE,
    @Json(name = "POST") POST,
    @Json(name = "EVENT") EVENT,
    @Json(name = "ARTICLE") ARTICLE,
    @Json(name = "LEARNING_PATH") LEARNING_PATH,
    @Json(name = "TRAINING_COURSE") TRAINING_COURSE,
}
