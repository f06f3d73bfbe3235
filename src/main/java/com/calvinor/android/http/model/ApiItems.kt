package com.calvinor.android.http.model

/**
 * The items of a widget's properties: the links of a links widget, or a form the app does not read.
 */
sealed class ApiItems {
    data class Links(val links: List<ApiWidgetLink>?) : ApiItems()

    object Unknown : ApiItems()
}
