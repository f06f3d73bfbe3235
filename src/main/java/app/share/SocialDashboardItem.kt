package app.share

/**
 * Dashboard row joining content with its sharers, stats and the sharing action.
 */
data class SocialDashboardItem(
    val shareableContent: ShareableContent,
    val firstSharers: List<Any?>,
    val shareStats: ShareStats,
    val sharedSocialNetwork: Action,
)
