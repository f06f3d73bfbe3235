package com.calvinor.android.http.model

import com.squareup.moshi.Json

/** Who may see and write in a community, by the names that the server gives the levels. */
enum class ApiCommunityPrivacy {
    @Json(name = "open")
    OPEN,

    @Json(name = "description_only")
    DESCRIPTION_ONLY,

    @Json(name = "restricted")
    RESTRICTED,

    @Json(name = "read_only")
    READ_ONLY,
}
