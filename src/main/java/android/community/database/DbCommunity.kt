/*
 * Holds one stored community row: its id, instance id and localized title, plus optional
 * permission and follow flags, localized text, drive folder, post metadata, legacy tags,
 * navigation nodes and rendering type. toString prints each property under its column-style label,
 * and the nested CommunityAdapters groups the SQLDelight ColumnAdapter converters that turn the
 * structured and list-valued properties into stored strings and back. The Boolean and plain String
 * properties have no converter in that group.
 */
package android.community.database

import app.storage.model.DbLocalizedString
import com.squareup.sqldelight.ColumnAdapter
import com.calvinor.android.features.community.data.model.DbCommunityPrivacy
import com.calvinor.android.features.community.data.model.DbDriveFolder
import com.calvinor.android.features.community.data.model.DbPostStatus
import com.calvinor.android.features.community.data.model.DbPostType
import com.calvinor.android.database.model.DbTagLegacy
import com.calvinor.android.features.navigation.data.model.DbNavigationNode
import com.calvinor.android.features.community.data.model.DbRenderingType

/**
 * Only community_id, community_instance_id and community_title are non-null; every other property
 * of the 24 accepts null. Being a data class, equals, hashCode and copy cover all of them.
 */
internal data class DbCommunity(
    val community_id: String,
    val canContribute: Boolean?,
    val canPin: Boolean?,
    val canReadDescription: Boolean?,
    val canReadPosts: Boolean?,
    val description: DbLocalizedString?,
    val driveFolder: DbDriveFolder?,
    val community_instance_id: String,
    val postStatus: List<DbPostStatus>?,
    val postTypes: List<DbPostType>?,
    val tagsLegacy: List<DbTagLegacy>?,
    val thumbnailUrl: String?,
    val community_title: DbLocalizedString,
    val url: DbLocalizedString?,
    val canFollow: Boolean?,
    val privacy: DbCommunityPrivacy?,
    val isFollowing: Boolean?,
    val areNotificationsEnabled: Boolean?,
    val canRequestAccess: Boolean?,
    val isRequestAccessPending: Boolean?,
    val hasDashboard: Boolean?,
    val hasSecuredRepository: Boolean?,
    val navigation: List<DbNavigationNode>?,
    val renderingType: DbRenderingType?,
) {

    /**
     * Labels use the column-style names rather than the property names, so canPin prints as
     * community_can_pin and url as community_url; a null value prints as null.
     */
    override fun toString(): String {
        // trimMargin removes everything up to and including each line's leading '|' and drops the
        // blank first and last lines, so the text starts with "DbCommunity [" and ends with "]".
        return """
  |DbCommunity [
  |  community_id: $community_id
  |  community_can_contribute: $canContribute
  |  community_can_pin: $canPin
  |  community_can_read_description: $canReadDescription
  |  community_can_read_posts: $canReadPosts
  |  community_description: $description
  |  community_drive_folder: $driveFolder
  |  community_instance_id: $community_instance_id
  |  community_post_status: $postStatus
  |  community_post_types: $postTypes
  |  community_tags_legacy: $tagsLegacy
  |  community_thumbnail_url: $thumbnailUrl
  |  community_title: $community_title
  |  community_url: $url
  |  community_can_follow: $canFollow
  |  community_privacy: $privacy
  |  community_is_following: $isFollowing
  |  community_are_notifications_enabled: $areNotificationsEnabled
  |  community_can_request_access: $canRequestAccess
  |  community_is_request_access_pending: $isRequestAccessPending
  |  community_has_dashboard: $hasDashboard
  |  community_has_secured_repository: $hasSecuredRepository
  |  community_navigation: $navigation
  |  community_rendering_type: $renderingType
  |]
  """.trimMargin()
    }

    /**
     * Holds one converter per column whose Kotlin type differs from its stored form. Every such
     * column is TEXT in dbCommunity, so each converter stores a String.
     */
    class CommunityAdapters(
        val community_descriptionAdapter: ColumnAdapter<DbLocalizedString, String>,
        val community_drive_folderAdapter: ColumnAdapter<DbDriveFolder, String>,
        val community_post_statusAdapter: ColumnAdapter<List<DbPostStatus>, String>,
        val community_post_typesAdapter: ColumnAdapter<List<DbPostType>, String>,
        val community_tags_legacyAdapter: ColumnAdapter<List<DbTagLegacy>, String>,
        val community_titleAdapter: ColumnAdapter<DbLocalizedString, String>,
        val community_urlAdapter: ColumnAdapter<DbLocalizedString, String>,
        val community_privacyAdapter: ColumnAdapter<DbCommunityPrivacy, String>,
        val community_navigationAdapter: ColumnAdapter<List<DbNavigationNode>, String>,
        val community_rendering_typeAdapter: ColumnAdapter<DbRenderingType, String>,
    )
}
