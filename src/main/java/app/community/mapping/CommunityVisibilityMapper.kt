/*
 * Maps CommunityPrivacy to display resources and parses the API's privacy strings back into it.
 * Each when over the enum is exhaustive, so a new privacy value needs a branch in both display
 * functions.
 */
package app.community.mapping

import android.content.Context
import app.community.CommunityPrivacy
import app.di3.DrawableIds
import app.di3.ResourceIds

/**
 * Returns ids taken from DrawableIds for every privacy value.
 */
fun CommunityPrivacy.getVisibilityStringRes(): Int {
    return when (this) {
        CommunityPrivacy.OPEN -> DrawableIds.community_privacy_open
        CommunityPrivacy.PRIVATE -> DrawableIds.community_privacy_private
        CommunityPrivacy.MEMBERS_ONLY_CONTRIBUTION -> DrawableIds.community_privacy_members_only_contribution
        CommunityPrivacy.SECRET -> DrawableIds.community_privacy_secret
    }
}

fun CommunityPrivacy.getVisibilityLabel(
    context: Context,
): String {
    return when (this) {
        CommunityPrivacy.OPEN -> context.getString(ResourceIds.community_privacy_open)
        CommunityPrivacy.PRIVATE -> context.getString(ResourceIds.community_privacy_private)
        CommunityPrivacy.MEMBERS_ONLY_CONTRIBUTION -> context.getString(ResourceIds.community_privacy_members_only_contribution)
        CommunityPrivacy.SECRET -> context.getString(ResourceIds.community_privacy_secret)
    }
}

/**
 * Matching is exact and case-sensitive: "open" gives OPEN, but "Open" or any unlisted string gives
 * null.
 */
fun String.fromApiVisibility(): CommunityPrivacy? {
    return when (this) {
        "description_only" -> CommunityPrivacy.PRIVATE
        "open" -> CommunityPrivacy.OPEN
        "read_only" -> CommunityPrivacy.MEMBERS_ONLY_CONTRIBUTION
        "restricted" -> CommunityPrivacy.SECRET
        else -> null
    }
}
