/*
 * Maps a social network capability, with its optional share and stats parts, into domain models.
 */
package app.content.mapping3

import app.customer.SocialNetworkCapability
import app.customer.SocialNetworkShare
import app.customer.SocialNetworkStats
import com.calvinor.android.http.model.ApiSocialNetworkCapability
import com.calvinor.android.http.model.ApiSocialNetworkShare
import com.calvinor.android.http.model.ApiSocialNetworkStats

fun ApiSocialNetworkCapability.toCapability(): SocialNetworkCapability {
    // Share and stats stay null when absent rather than getting default values.
    return SocialNetworkCapability(
        socialNetworkId = socialNetworkId,
        socialNetworkShare = socialNetworkShare?.let { it.toShare() },
        socialNetworkStats = socialNetworkStats?.let { it.toStats() },
    )
}

/**
 * Share support and comment length are copied unchanged, and toStats does the same for the
 * reaction and comment flags.
 */
fun ApiSocialNetworkShare.toShare(): SocialNetworkShare {
    return SocialNetworkShare(
        isShareSupported = isShareSupported,
        maxCommentLength = maxCommentLength
    )
}

fun ApiSocialNetworkStats.toStats(): SocialNetworkStats {
    return SocialNetworkStats(
        hasReaction = hasReaction,
        hasComment = hasComment
    )
}
