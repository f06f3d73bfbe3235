package com.calvinor.android.http.model

/**
 * One entry of the social advocacy dashboard: a shareable content with the first users who shared it
 * and its share counts.
 */
data class ApiSocialDashboardItem(
    val shareableContent: ApiShareableContent,
    val firstSharers: List<ApiUser>? = null,
    val shareStats: ApiShareStats? = null,
)
