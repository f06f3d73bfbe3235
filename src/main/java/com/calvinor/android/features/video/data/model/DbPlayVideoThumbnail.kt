/*
 * Holds a thumbnail URL with optional width and height, mapped through Moshi.
 */
package com.calvinor.android.features.video.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbPlayVideoThumbnail(val url: String, val width: Int?, val height: Int?)
