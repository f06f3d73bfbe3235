/*
 * Converts community data between domain and database models in both directions. Privacy values
 * map one-to-one between two enums under different names. Drive folders keep their URL and convert
 * only the provider type. The main mappers hand nested fields to converters from other packages.
 * Some data does not round-trip: member count comes back as zero, and navigation is dropped unless
 * the caller asks for it.
 */
package app.community2

import android.community.database.DbCommunity
import app.community.Community
import app.community.DriveFolder
import app.community.mapping2.toDbPostStatus
import app.community.mapping2.toDbPostType
import app.community.mapping2.toPostStatus
import app.community.mapping2.toPostType
import app.content8.toDbDocumentProviderType
import app.content8.toProviderType
import app.db2.toDbLocalizedString
import app.db2.toDbRenderingType
import app.db2.toDbTagLegacy
import app.db2.toLocalizedMap
import app.db2.toRenderingType
import app.db2.toTagSource
import com.calvinor.android.features.community.data.model.DbCommunityPrivacy
import com.calvinor.android.features.community.data.model.DbDriveFolder
import app.navigation7.ContentRequest
import navigation.mapper.toDbNode
import navigation.mapper.toDomainNode
import app.community.CommunityPrivacy

/**
 * This mapping must stay the inverse of toCommunityPrivacy. For example, SECRET is stored as
 * RESTRICTED and read back as SECRET. Because the when is exhaustive, a new enum value will not
 * compile until it is mapped here.
 */
internal fun CommunityPrivacy.toDbCommunityPrivacy() = when (this) {
    CommunityPrivacy.OPEN -> DbCommunityPrivacy.OPEN
    CommunityPrivacy.SECRET -> DbCommunityPrivacy.RESTRICTED
    CommunityPrivacy.MEMBERS_ONLY_CONTRIBUTION -> DbCommunityPrivacy.READ_ONLY
    CommunityPrivacy.PRIVATE -> DbCommunityPrivacy.DESCRIPTION_ONLY
}

//region DbCommunity

internal fun Community.toDbCommunity(): DbCommunity {
    // requireNotNull throws IllegalArgumentException when title is null. The notification and
    // visibility flags come from permissions, and the request-access fields come from accessState;
    // a null parent stores null for its fields. Navigation entries that are not ContentRequest are
    // skipped, and null tags are filtered out.
    return DbCommunity(
        community_id = id,
        areNotificationsEnabled = this.permissions?.notifications,
        canContribute = this.canContribute,
        canFollow = this.canFollow,
        canPin = this.canPin,
        canReadDescription = this.canReadDescription,
        canReadPosts = this.permissions?.visible,
        canRequestAccess = this.accessState?.canRequest,
        description = this.description?.toDbLocalizedString(),
        driveFolder = this.driveFolder?.toDbDriveFolder(),
        hasDashboard = this.hasDashboard,
        hasSecuredRepository = this.hasSecuredRepository,
        community_instance_id = this.instanceId,
        isFollowing = this.isFollowing,
        isRequestAccessPending = this.accessState?.pending,
        navigation = this.navigation?.mapNotNull { (it as? ContentRequest)?.toDbNode() },
        postStatus = this.postStatus.map { it.toDbPostStatus() },
        postTypes = this.postTypes.map { it.toDbPostType() },
        tagsLegacy = this.tags.mapNotNull { it?.toDbTagLegacy() },
        thumbnailUrl = this.thumbnailUrl,
        community_title = requireNotNull(this.title).toDbLocalizedString(),
        url = this.url?.toDbLocalizedString(),
        privacy = this.privacy?.toDbCommunityPrivacy(),
        renderingType = this.renderingType?.toDbRenderingType()
    )
}

internal fun DbCommunity.toCommunity(includeNavigation: Boolean = false): Community {
    return Community(
        areNotificationsEnabled = this.areNotificationsEnabled,
        canContribute = this.canContribute,
        canFollow = this.canFollow,
        canPin = this.canPin,
        canReadDescription = this.canReadDescription,
        canReadPosts = this.canReadPosts,
        canRequestAccess = this.canRequestAccess,
        description = this.description?.toLocalizedMap(),
        driveFolder = this.driveFolder?.toDriveFolder(),
        hasDashboard = this.hasDashboard,
        hasSecuredRepository = this.hasSecuredRepository,
        id = this.community_id,
        instanceId = this.community_instance_id,
        isFollowing = this.isFollowing,
        isRequestAccessPending = this.isRequestAccessPending,
        memberCount = 0,
        navigation = if (includeNavigation) this.navigation?.mapNotNull { it.toDomainNode() } else null,
        postStatus = this.postStatus?.map { it.toPostStatus() }.orEmpty(),
        postTypes = this.postTypes?.map { it.toPostType() }.orEmpty(),
        privacy = this.privacy?.toCommunityPrivacy(),
        tags = this.tagsLegacy?.map { it.toTagSource() }.orEmpty(),
        thumbnailUrl = this.thumbnailUrl,
        title = this.community_title.toLocalizedMap(),
        url = this.url?.toLocalizedMap(),
        renderingType = this.renderingType?.toRenderingType()
    )
}

//endregion

//region DbCommunityPrivacy

internal fun DbCommunityPrivacy.toCommunityPrivacy(): CommunityPrivacy {
    // This is the reverse of toDbCommunityPrivacy. For example, READ_ONLY maps to
    // MEMBERS_ONLY_CONTRIBUTION.
    return when (this) {
        DbCommunityPrivacy.OPEN -> CommunityPrivacy.OPEN
        DbCommunityPrivacy.RESTRICTED -> CommunityPrivacy.SECRET
        DbCommunityPrivacy.READ_ONLY -> CommunityPrivacy.MEMBERS_ONLY_CONTRIBUTION
        DbCommunityPrivacy.DESCRIPTION_ONLY -> CommunityPrivacy.PRIVATE
    }
}

//endregion

internal fun DriveFolder.toDbDriveFolder() =
    DbDriveFolder(url, this.providerType.toDbDocumentProviderType())

internal fun DbDriveFolder.toDriveFolder() =
    DriveFolder(url, providerType.toProviderType())
