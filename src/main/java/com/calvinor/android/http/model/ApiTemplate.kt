package com.calvinor.android.http.model

import android.content.ContentValues
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.db.toJsonClass as toJson

/**
 * Only the components key is mapped, so any other key in the payload is not kept on this model.
 */
@JsonClass(generateAdapter = true)
data class ApiTemplate(
    @Json(name = API_COMPONENTS)
    val components: List<ApiComponent>?
) {
    companion object {

        private const val API_COMPONENTS = "components"

        // Stores the template serialized as JSON under the given key, or null when there is none.
        fun putTemplate(values: ContentValues, key: String, template: ApiTemplate?) {
            // A null template stores SQL NULL under the key rather than removing it, so an
            // existing value is overwritten.
            values.put(
                key, if (template != null) template.toJson(ApiTemplate::class.java) else null
            )
        }
    }
}
