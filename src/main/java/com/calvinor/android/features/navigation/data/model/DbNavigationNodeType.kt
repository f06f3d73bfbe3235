package com.calvinor.android.features.navigation.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Represents possible types of nodes in the navigation section.
 */
@Keep
enum class DbNavigationNodeType {
    /**
     * The JSON names match the constant names, so renaming a constant without keeping its Json
     * name breaks parsing.
     */
    @Json(name = "ROOT") ROOT,
    @Json(name = "SECTION") SECTION,
    @Json(name = "PAGE") PAGE,
    @Json(name = "LINK") LINK
}
