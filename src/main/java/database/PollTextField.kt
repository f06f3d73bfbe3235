/*
 * Holds one result row of the SelectWithPostShareById query, flattening the post, its share
 * record, the community, the instance and a simple user profile into one flat set of constructor
 * properties. Only postId and postAttachmentCount are non-null, so any of the other columns may
 * come back empty. List-valued columns are typed as List<Any?>?, so callers must cast their
 * elements themselves. Equality, hashing and copy come from the data class and cover every
 * property. Only toString is overridden, to give a readable multi-line dump whose labels are
 * column-style names rather than the Kotlin property names.
 */
package database

import app.storage.model.DbLocalizedString
import com.calvinor.android.features.community.data.model.DbCommunityPrivacy
import com.calvinor.android.features.community.data.model.DbDriveFolder
import com.calvinor.android.features.community.data.model.DbLocalizedLink
import com.calvinor.android.features.community.data.model.DbPostStatus
import com.calvinor.android.features.community.data.model.DbPostType
import com.calvinor.android.features.community.data.model.DbPostVote
import com.calvinor.android.features.community.data.model.DbRenderingType
import app.db2.DbInstant

/** Result row of the SelectWithPostShareById query. */
data class PollTextField(
    val postId: String,
    val postCanDelete: Boolean?,
    val postCanEdit: Boolean?,
    val postCommentCount: Long?,
    val postContent: DbLocalizedString?,
    val postEventEndDate: DbInstant?,
    val postEventStartDate: DbInstant?,
    val postExcerpt: DbLocalizedString?,
    val postFiles: List<Any?>?,
    val postImages: List<Any?>?,
    val postAttachmentCount: Long,
    val postHasScoreVotingSystem: Boolean?,
    val postInstanceName: DbLocalizedString?,
    val postIsLiked: Boolean?,
    val postIsQuestionAnswered: Boolean?,
    val postLikesCount: Long?,
    val postScore: Long?,
    val postStatus: DbPostStatus?,
    val postTagLegacyIds: List<Any?>?,
    val postTitle: DbLocalizedString?,
    val postType: DbPostType?,
    val postUrl: DbLocalizedString?,
    val postUserVote: DbPostVote?,
    val postVersion: Long?,
    val postTagLegacyDetails: List<Any?>?,
    val postVisibleInCommunitiesCount: Long?,
    val postTags: List<Any?>?,
    val postMentions: List<Any?>?,
    val postMentionsDetails: List<Any?>?,
    val postCanMarkCommentAsRelevant: Boolean?,
    val postLink: DbLocalizedLink?,
    val postStatusId: String?,
    val postCanShare: Boolean?,
    val postSharePostId: String?,
    val postShareCommunityId: String?,
    val postShareAuthorId: String?,
    val postSharePostedAt: DbInstant?,
    val postSharePinned: Boolean?,
    val postShareOrigin: Boolean?,
    val communityId: String?,
    val communityCanContribute: Boolean?,
    val communityCanPin: Boolean?,
    val communityCanReadDescription: Boolean?,
    val communityCanReadPosts: Boolean?,
    val communityDescription: DbLocalizedString?,
    val communityDriveFolder: DbDriveFolder?,
    val communityInstanceId: String?,
    val communityPostStatus: List<Any?>?,
    val communityPostTypes: List<Any?>?,
    val communityTagsLegacy: List<Any?>?,
    val communityThumbnailUrl: String?,
    val communityTitle: DbLocalizedString?,
    val communityUrl: DbLocalizedString?,
    val communityCanFollow: Boolean?,
    val communityPrivacy: DbCommunityPrivacy?,
    val communityIsFollowing: Boolean?,
    val communityAreNotificationsEnabled: Boolean?,
    val communityCanRequestAccess: Boolean?,
    val communityIsRequestAccessPending: Boolean?,
    val communityHasDashboard: Boolean?,
    val communityHasSecuredRepository: Boolean?,
    val communityNavigation: List<Any?>?,
    val communityRenderingType: DbRenderingType?,
    val instanceId: String?,
    val instanceName: String?,
    val instanceSlug: String?,
    val userSimpleUserId: String?,
    val userSimpleOrganizationId: String?,
    val userSimpleEmail: String?,
    val userSimpleFullName: String?,
    val userSimpleFirstName: String?,
    val userSimpleLastName: String?,
    val userSimpleProfilePictureUrl: String?
) {

  // Replaces the data-class default single-line form with a block headed by the query name, one
  // property per line in constructor order. Labels are snake_case, but the share and user columns
  // keep the camelCase prefixes postShare_ and userSimple_, so searching logs for these needs both
  // styles. Each value is rendered through string interpolation: a null column prints as the word
  // null, and lists print through their own toString, for example [a, b]. Because postContent and
  // other localized or custom types are interpolated directly, their output depends on their own
  // toString implementations.
  override fun toString(): String {
    // trimMargin runs on the interpolated string and removes, on each line, the leading whitespace
    // up to and including the first "|". It also drops the blank first and last lines, so the
    // result starts with "SelectWithPostShareById [" and ends with "]". For example, postId "p1"
    // and postCanDelete null yield the lines "  post_id: p1" and "  post_can_delete: null",
    // keeping the two spaces after the bar. If an interpolated value itself contains newlines, its
    // following lines are kept unchanged unless they too begin with optional whitespace and a "|",
    // in which case that prefix is stripped as well.
    return """
  |SelectWithPostShareById [
  |  post_id: $postId
  |  post_can_delete: $postCanDelete
  |  post_can_edit: $postCanEdit
  |  post_comment_count: $postCommentCount
  |  post_content: $postContent
  |  post_event_end_date: $postEventEndDate
  |  post_event_start_date: $postEventStartDate
  |  post_excerpt: $postExcerpt
  |  post_files: $postFiles
  |  post_images: $postImages
  |  post_attachment_count: $postAttachmentCount
  |  post_has_score_voting_system: $postHasScoreVotingSystem
  |  post_instance_name: $postInstanceName
  |  post_is_liked: $postIsLiked
  |  post_is_question_answered: $postIsQuestionAnswered
  |  post_likes_count: $postLikesCount
  |  post_score: $postScore
  |  post_status: $postStatus
  |  post_tag_legacy_ids: $postTagLegacyIds
  |  post_title: $postTitle
  |  post_type: $postType
  |  post_url: $postUrl
  |  post_user_vote: $postUserVote
  |  post_version: $postVersion
  |  post_tag_legacy_details: $postTagLegacyDetails
  |  post_visible_in_communities_count: $postVisibleInCommunitiesCount
  |  post_tags: $postTags
  |  post_mentions: $postMentions
  |  post_mentions_details: $postMentionsDetails
  |  post_can_mark_comment_as_relevant: $postCanMarkCommentAsRelevant
  |  post_link: $postLink
  |  post_status_id: $postStatusId
  |  post_can_share: $postCanShare
  |  postShare_post_id: $postSharePostId
  |  postShare_community_id: $postShareCommunityId
  |  postShare_author_id: $postShareAuthorId
  |  postShare_posted_at: $postSharePostedAt
  |  postShare_pinned: $postSharePinned
  |  postShare_origin: $postShareOrigin
  |  community_id: $communityId
  |  community_can_contribute: $communityCanContribute
  |  community_can_pin: $communityCanPin
  |  community_can_read_description: $communityCanReadDescription
  |  community_can_read_posts: $communityCanReadPosts
  |  community_description: $communityDescription
  |  community_drive_folder: $communityDriveFolder
  |  community_instance_id: $communityInstanceId
  |  community_post_status: $communityPostStatus
  |  community_post_types: $communityPostTypes
  |  community_tags_legacy: $communityTagsLegacy
  |  community_thumbnail_url: $communityThumbnailUrl
  |  community_title: $communityTitle
  |  community_url: $communityUrl
  |  community_can_follow: $communityCanFollow
  |  community_privacy: $communityPrivacy
  |  community_is_following: $communityIsFollowing
  |  community_are_notifications_enabled: $communityAreNotificationsEnabled
  |  community_can_request_access: $communityCanRequestAccess
  |  community_is_request_access_pending: $communityIsRequestAccessPending
  |  community_has_dashboard: $communityHasDashboard
  |  community_has_secured_repository: $communityHasSecuredRepository
  |  community_navigation: $communityNavigation
  |  community_rendering_type: $communityRenderingType
  |  instance_id: $instanceId
  |  instance_name: $instanceName
  |  instance_slug: $instanceSlug
  |  userSimple_user_id: $userSimpleUserId
  |  userSimple_organization_id: $userSimpleOrganizationId
  |  userSimple_email: $userSimpleEmail
  |  userSimple_full_name: $userSimpleFullName
  |  userSimple_first_name: $userSimpleFirstName
  |  userSimple_last_name: $userSimpleLastName
  |  userSimple_profile_picture_url: $userSimpleProfilePictureUrl
  |]
  """.trimMargin()
  }
}
