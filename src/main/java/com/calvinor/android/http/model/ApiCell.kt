/*
 * A cell holding an optional list of components, read from the JSON key components.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiCell(
    @Json(name = API_COMPONENTS) val components: List<ApiComponent>? = null
) {

    companion object {
        private const val API_COMPONENTS = "components"
    }
}
