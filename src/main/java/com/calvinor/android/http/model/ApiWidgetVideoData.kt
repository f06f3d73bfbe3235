package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Types
import java.lang.reflect.Type

/** The video that a video widget shows. */
@JsonClass(generateAdapter = true)
data class ApiWidgetVideoData(
    val id: String? = null,
    val url: String? = null,
    val lang: String? = null,
    val title: String? = null,
    val thumbnailUrl: String? = null,
) {
    companion object {
        /** The type of the stored JSON list of a widget's videos. */
        @JvmField
        val widgetVideoListType: Type = Types.newParameterizedType(List::class.java, ApiWidgetVideoData::class.java)

        @JvmStatic
        fun getFields(): FieldSet = FieldSet.builder().add("id").add("url").build()
    }
}
