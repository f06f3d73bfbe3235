package com.calvinor.android.http.model
import app.feed2.LocalizedString

/**
 * One link of a links widget: its localized address, title and description, and a thumbnail.
 */
data class ApiWidgetLink(
    val description: LocalizedString? = null,
    val link: LocalizedString,
    val thumbnail: String? = null,
    val title: LocalizedString? = null
)
