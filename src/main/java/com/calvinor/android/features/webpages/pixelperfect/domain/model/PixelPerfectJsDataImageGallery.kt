/*
 * Image list posted by the page together with the index of the image to show first.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PixelPerfectJsDataImageGallery(
    val images: List<PixelPerfectJsDataImage>,
    val activeImageIndex: Int,
)
