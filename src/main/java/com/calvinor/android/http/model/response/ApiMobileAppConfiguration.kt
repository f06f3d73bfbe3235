/*
 * Mobile app configuration with four required properties, for which @JsonClass requests a
 * generated Moshi adapter.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMobileAppConfiguration(
  val deepLink: ApiDeepLinkConfiguration,
  val isAutoUpdateEnabled: Boolean,
  val packageName: String,
  val platform: String
)
