/*
 * Community privacy levels read and written by Moshi, each as the JSON string equal to its own
 * name.
 */
package com.calvinor.android.features.community.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
internal enum class DbCommunityPrivacy {
    @Json(name = "OPEN")
    OPEN,

    @Json(name = "RESTRICTED")
    RESTRICTED,

    @Json(name = "READ_ONLY")
    READ_ONLY,

    @Json(name = "DESCRIPTION_ONLY")
    DESCRIPTION_ONLY,
}
