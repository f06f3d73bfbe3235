/*
 * Lists the values providerType can take on a contact field, each read and written in JSON as the
 * lowercase string given by @Json.
 */
package com.calvinor.android.features.user.directory.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
enum class DbContactFieldProviderType {

    /**
     * Microsoft Teams.
     */
    @Json(name = "teams")
    TEAMS,

    @Json(name = "yammer")
    YAMMER,

    /**
     * Facebook Workplace.
     */
    @Json(name = "fbworkplace")
    FB_WORKPLACE,

    @Json(name = "slack")
    SLACK
}
