/*
 * Holds one community as an immutable record of identity, nullable capability flags, member,
 * post-type and tag lists, and localized text. On construction it folds the follow and
 * access-request flags into two state objects, caches emptiness checks, and picks a default post
 * type. The title is resolved only when a language provider is passed in.
 */
package app.community

import app.chat.model.CommunityTag
import app.chat.model.Draft
import app.chat.model.PostType
import app.feed2.LocalizedString
import app.helpers.LanguageProvider
import analytics3.Trackable
import app.content13.RenderingType

/**
 * Only id, instanceId and isFollowing have no defaults, so callers must pass isFollowing even when
 * it is null. For every nullable Boolean flag, null stays distinct from false.
 */
data class Community(
    val id: String,
    val areNotificationsEnabled: Boolean? = null,
    val canContribute: Boolean? = null,
    val canFollow: Boolean? = null,
    val canPin: Boolean? = null,
    val canReadDescription: Boolean? = null,
    val canReadPosts: Boolean? = null,
    val canRequestAccess: Boolean? = null,
    val description: LocalizedString? = null,
    val driveFolder: DriveFolder? = null,
    val hasDashboard: Boolean? = null,
    val hasSecuredRepository: Boolean? = null,
    val instanceId: String,
    val isFollowing: Boolean?,
    val isRequestAccessPending: Boolean? = null,
    val instanceDetails: InstanceDetails? = null,
    val members: List<CommunityMember?> = listOf(),
    val memberCount: Int = 0,
    val navigation: List<CommunityNavigationTab?>? = null,
    val postStatus: List<Draft> = listOf(),
    val postTypes: List<PostType> = listOf(),
    val privacy: CommunityPrivacy? = null,
    val tags: List<CommunityTag?> = listOf(),
    val thumbnailUrl: String? = null,
    val title: LocalizedString? = null,
    val url: LocalizedString? = null,
    val renderingType: RenderingType? = null,
) : Trackable {
    /**
     * Properties in the class body are computed once per instance and are left out of the
     * generated equals, hashCode, toString and copy. A copy with changed flags recomputes them
     * from its own values.
     */
    val permissions = FollowState.fromFlags(
        visible = canFollow,
        notifications = areNotificationsEnabled,
        followed = isFollowing,
    )
    /**
     * Both access flags are passed through as given, nulls included.
     */
    val accessState = AccessRequestState.fromFlags(
        canRequest = canRequestAccess,
        pending = isRequestAccessPending,
    )
    /**
     * With the default empty list this is false.
     */
    val hasPostStatus = postStatus.isNotEmpty()

    // First post type flagged as default in sort order, falling back to PostType.DEFAULT
    val defaultSort = postTypes.sortedWith(PostType.sortComparator()).firstOrNull { it.isDefault }
        ?: PostType.DEFAULT
    val hasTags = tags.isNotEmpty()

    /**
     * When title is null it returns null without using the provider.
     */
    fun getLocalizedTitle(languageProvider: LanguageProvider): String? {
        return title?.resolve(languageProvider)
    }
}
