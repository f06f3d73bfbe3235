/*
 * Wraps an optional insertion-ordered map from string keys to nullable string values.
 */
package com.calvinor.android.features.core.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbFeatureModuleAdditionalData(
    val configuration: LinkedHashMap<String, String?>?,
)
