package belririx

import com.squareup.moshi.Json

/**
 * How a community is shown: as a community or as a space. The key is the API's value; a value
 * that is neither reads as [UNKNOWN] where the callers default it.
 */
enum class ApiRenderingType(val key: String) {
    @Json(name = "community")
    COMMUNITY("community"),

    @Json(name = "space")
    SPACE("space"),

    @Json(name = "unknown")
    UNKNOWN("unknown"),
}
