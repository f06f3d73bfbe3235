/*
 * Data class for one bucket as received from the API: count, label, percentage, a selected flag
 * and a value. Each field is nullable, so any key may be missing or null. Through @JsonClass,
 * Moshi uses ApiSearchBucketJsonAdapter to convert it.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.feed2.LocalizedString

@JsonClass(generateAdapter = true)
public data class ApiSearchBucket(
  @Json(name = "count")
  val count: Int?,
  @Json(name = "label")
  val label: LocalizedString?,
  @Json(name = "percentage")
  val percentage: Int?,
  @Json(name = "selected")
  val selected: Boolean?,
  @Json(name = "value")
  val value: String?,
) {
  public companion object {
    private const val API_COUNT: String = "count"

    private const val API_LABEL: String = "label"

    private const val API_PERCENTAGE: String = "percentage"

    private const val API_SELECTED: String = "selected"

    private const val API_VALUE: String = "value"
  }
}
