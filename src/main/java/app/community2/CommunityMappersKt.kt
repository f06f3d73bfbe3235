package app.community2

import android.community.database.DbCommunity
import app.community.Community
import app.community.DriveFolder
import app.community.mapping2.PostMapper
import app.content8.toDbDocumentProviderType
import app.content8.toProviderType
import app.db2.toDbLocalizedStringFromMap
import app.db2.toDbRenderingType
import app.db2.toDbTagLegacyFromSource
import app.db2.toLocalizedMap
import app.db2.toRenderingType
import app.db2.toTagSource
import com.calvinor.android.features.community.data.model.DbCommunityPrivacy
import com.calvinor.android.features.community.data.model.DbDriveFolder
import navigation.mapper.DbNavigationMapper
import domain.CommunityPrivacy

internal fun CommunityPrivacy.toDbCommunityPrivacy() = when (this) {
    CommunityPrivacy.OPEN -> DbCommunityPrivacy.OPEN
    CommunityPrivacy.SECRET -> DbCommunityPrivacy.RESTRICTED
    CommunityPrivacy.MEMBERS_ONLY_CONTRIBUTION -> DbCommunityPrivacy.READ_ONLY
    CommunityPrivacy.PRIVATE -> DbCommunityPrivacy.DESCRIPTION_ONLY
}

//region DbCommunity

internal fun Community.toDbCommunity(): DbCommunity {
    return DbCommunity(
        communityId = id,
        areNotificationsEnabled = this.permissions?.notifications,
        canContribute = this.canContribute,
        canFollow = this.canFollow,
        canPin = this.canPin,
        canReadDescription = this.canReadDescription,
        canReadPosts = this.permissions?.visible,
        canRequestAccess = this.accessState?.canRequest,
        description = this.description?.toDbLocalizedStringFromMap(),
        driveFolder = this.driveFolder?.toDbDriveFolder(),
        hasDashboard = this.hasDashboard,
        hasSecuredRepository = this.hasSecuredRepository,
        instanceId = this.instanceId,
        isFollowing = this.isFollowing,
        isRequestAccessPending = this.accessState?.pending,
        navigation = this.navigation?.mapNotNull(DbNavigationMapper::toDbNode),
        postStatus = this.postStatus.map(PostMapper::toDbPostStatus),
        postTypes = this.postTypes.map(PostMapper::toDbPostType),
        tagsLegacy = this.tags.map { it.toDbTagLegacyFromSource() },
        thumbnailUrl = this.thumbnailUrl,
        title = requireNotNull(this.title).toDbLocalizedStringFromMap(),
        url = this.url?.toDbLocalizedStringFromMap(),
        privacy = this.privacy?.toDbCommunityPrivacy(),
        renderingType = this.renderingType?.toDbRenderingType()
    )
}

internal fun DbCommunity.toCommunity(includeNavigation: Boolean = false): Community {
    return Community(
        areNotificationsEnabled = this.areNotificationsEnabled,
        area = null,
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
        id = this.communityId,
        instanceId = this.instanceId,
        isFollowing = this.isFollowing,
        isRequestAccessPending = this.isRequestAccessPending,
        moderators = emptyList(),
        members = 0,
        navigation = if (includeNavigation) this.navigation?.mapNotNull(DbNavigationMapper::toDomainNode) else null,
        postStatus = this.postStatus?.map { PostMapper.toPostStatus(it) }.orEmpty(),
        postTypes = this.postTypes?.map { PostMapper.toPostType(it) }.orEmpty(),
        privacy = this.privacy?.toCommunityPrivacy(),
        tags = this.tagsLegacy?.map { it.toTagSource() }.orEmpty(),
        thumbnailUrl = this.thumbnailUrl,
        title = this.title.toLocalizedMap(),
        url = this.url?.toLocalizedMap(),
        renderingType = this.renderingType?.toRenderingType()
    )
}

//endregion

//region DbCommunityPrivacy

internal fun DbCommunityPrivacy.toCommunityPrivacy(): CommunityPrivacy {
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
