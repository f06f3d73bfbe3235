/*
 * Turns a network ApiCommunity into the app's Community model. toCommunity copies most fields
 * directly and hands the drive folder to toDriveFolder, post types to mapPostTypes, privacy to
 * fromApiVisibility and instance details to toInstanceDetails. Whether a drive folder appears
 * therefore depends on which account provider the caller passes.
 */
package app.community.mapping

import app.chat.model.PostType
import app.community.Community
import app.community.DriveFolder
import app.content.mapping3.toUser
import app.content8.toProviderType
import app.customer.AccountProvider
import app.locale.nullIfBlank
import app.mapper.toCommunityType
import app.post.mapping.toDraft
import app.post.mapping.toPostType
import app.post.mapping.toTagLegacyItem
import app.result3.UserNameFormatter
import com.calvinor.android.http.model.ApiCommunity
import com.calvinor.android.http.model.ApiDocumentProviderType
import com.calvinor.android.http.model.ApiPostType

// Post types used when the community defines none.
private val defaultPostTypes = listOf(PostType.DEFAULT, PostType.EVENT)

/**
 * The instance id comes from instanceDetails.id first, then from instanceId, and an
 * IllegalArgumentException is thrown when both are null. memberCount arrives as a string: "12"
 * gives 12, while null or "12a" gives 0. Members whose mapping returns null are dropped, and a
 * null member list becomes an empty one.
 */
fun ApiCommunity.toCommunity(
    accountProvider: AccountProvider? = null,
    userNameFormatter: UserNameFormatter? = null,
): Community {
    return Community(
        id = identifier,
        areNotificationsEnabled = areNotificationsEnabled,
        canContribute = canContribute,
        canFollow = canFollow,
        canPin = canPin,
        canReadDescription = canReadDescription,
        canReadPosts = canReadPosts,
        canRequestAccess = canRequestAccess,
        description = description,
        driveFolder = driveFolder?.toDriveFolder(accountProvider),
        hasDashboard = properties?.hasDashboard,
        hasSecuredRepository = hasSecuredRepository,
        instanceId = instanceDetails?.id
            ?: instanceId
            ?: throw IllegalArgumentException("Required value was null."),
        isFollowing = isFollowing,
        isRequestAccessPending = isRequestAccessPending,
        instanceDetails = instanceDetails?.toInstanceDetails(),
        members = members?.mapNotNull { it.toUser(userNameFormatter) }
            .orEmpty(),
        memberCount = memberCount?.toIntOrNull() ?: 0,
        postStatus = postStatusList.mapNotNull { it.toDraft() },
        postTypes = postTypeList.mapPostTypes(),
        privacy = privacy?.fromApiVisibility(),
        tags = getTagsForUuids().map { it.toTagLegacyItem() },
        thumbnailUrl = thumbnail,
        title = title,
        url = url,
        renderingType = renderingType?.toCommunityType(),
    )
}

fun ApiCommunity.ApiDriveFolder.toDriveFolder(
    accountProvider: AccountProvider?,
): DriveFolder? {
    // With no account provider, no folder is returned, whatever the source.
    return if (accountProvider == null) {
        null
    } else if (source == ApiDocumentProviderType.GOOGLE_DRIVE && accountProvider == AccountProvider.GOOGLE) {
        if (!webUrl.isNullOrBlank()) {
            DriveFolder(
                webUrl,
                source.toProviderType()
            )
        } else if (!folderId.isNullOrBlank()) {
            DriveFolder(
                "https://drive.google.com/drive/folders/$folderId",
                source.toProviderType()
            )
        } else {
            null
        }
    } else if (source != ApiDocumentProviderType.MICROSOFT_ONE_DRIVE || accountProvider != AccountProvider.MICROSOFT) {
        null
    } else {
        // OneDrive has no folderId fallback, so a blank or null webUrl gives no folder.
        webUrl.nullIfBlank()?.let {
            DriveFolder(
                it,
                source.toProviderType()
            )
        }
    }
}

/**
 * An empty list falls back to DEFAULT and EVENT. A non-empty list is mapped entry for entry and
 * keeps its order.
 */
private fun List<ApiPostType>.mapPostTypes(): List<PostType> {
    return if (this.isEmpty()) {
        defaultPostTypes
    } else {
        this.map {
            it.toPostType()
        }
    }
}
