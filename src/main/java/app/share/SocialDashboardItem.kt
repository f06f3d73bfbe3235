/*
 * One dashboard entry: its content, first sharers, share stats and network action.
 */
package app.share

import user.UserSimple

data class SocialDashboardItem(
    val shareableContent: ShareableContent,
    val firstSharers: List<UserSimple>,
    val shareStats: ShareStats,
    val sharedSocialNetwork: Action,
)
