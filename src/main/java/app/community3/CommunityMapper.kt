/*
 * Rebuilds a DbCommunity from the community columns of a joined row, giving null when the row
 * carries no community.
 */
package app.community3

import android.community.database.DbCommunity
import android.community.database.SelectWithPostShareById

/**
 * toFeed calls this for every row, so a row whose community part is missing gives a
 * DbPostShareItems with a null community rather than dropping the share.
 */
internal fun SelectWithPostShareById.toCommunity(): DbCommunity? {
    // A present community id with a null instance id or title throws IllegalArgumentException;
    // every other column is copied without checks.
    return if (communityId == null) null
    else DbCommunity(
        community_id = communityId!!,
        canContribute = communityCanContribute,
        canPin = communityCanPin,
        canReadDescription = communityCanReadDescription,
        canReadPosts = communityCanReadPosts,
        description = communityDescription,
        driveFolder = communityDriveFolder,
        community_instance_id = communityInstanceId
            ?: throw IllegalArgumentException("Required value was null."),
        postStatus = communityPostStatus,
        postTypes = communityPostTypes,
        tagsLegacy = communityTagsLegacy,
        thumbnailUrl = communityThumbnailUrl,
        community_title = communityTitle
            ?: throw IllegalArgumentException("Required value was null."),
        url = communityUrl,
        canFollow = communityCanFollow,
        privacy = communityPrivacy,
        isFollowing = communityIsFollowing,
        areNotificationsEnabled = communityAreNotificationsEnabled,
        canRequestAccess = communityCanRequestAccess,
        isRequestAccessPending = communityIsRequestAccessPending,
        hasDashboard = communityHasDashboard,
        hasSecuredRepository = communityHasSecuredRepository,
        navigation = communityNavigation,
        renderingType = communityRenderingType,
    )
}
