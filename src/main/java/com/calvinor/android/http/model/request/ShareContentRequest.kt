package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/** Shares a content on a social network. */
@JsonClass(generateAdapter = true)
class ShareContentRequest
