package app.db.post

import storage.common.ArticlePreview
import storage.common.DbBlockType
import storage.common.DbEventPreview
import storage.common.DbParent
import storage.common.DbPostStatus2
import storage.common.PageSite
import storage.common.Reactions
import storage.common.RelationType
import storage.common.VideoPlayPreview
import app.garrivio.DbPostType as PostType
import app.time.Timestamp
import vote2.DbPostVote as StoredValue

/**
 * One flat row per post, with columns prefixed by source: post_author_* describes the post's
 * author, while post_data_user_* and post_data_image_* are separate column groups next to
 * post_user_data_type. Counts, votes, dates and author fields are nullable, so a missing value
 * stays null rather than defaulting to zero or empty. The five permission flags, post_parent,
 * post_site and post_publication_date (the post's row's, beside the view's columns) are non-null,
 * so every row must supply them. The list columns are typed List<*>, so
 * callers must check element types themselves when reading them.
 */
data class DbPostView(
    val post_id: String,
    val post_type: DbBlockType,
    val post_title: String?,
    val post_article_preview: ArticlePreview?,
    val post_play_video_preview: VideoPlayPreview?,
    val post_event_preview: DbEventPreview?,
    val post_canDelete: Boolean,
    val post_canEdit: Boolean,
    val post_canMove: Boolean,
    val post_canShare: Boolean,
    val post_parent: DbParent,
    val post_is_answered: Boolean,
    val post_is_pin_status_displayed: Boolean,
    val post_reactions: Reactions?,
    val post_shares: List<*>?,
    val post_site: PageSite,
    val post_tags: List<*>?,
    val post_files: List<*>?,
    val post_images: List<*>?,
    val post_links: List<*>?,
    val post_content: String?,
    val post_totalScore: Long?,
    val post_upVotes: Long?,
    val post_downVotes: Long?,
    val post_userVote: StoredValue?,
    val post_canMarkAsRelevant: Boolean?,
    val post_hasRelevantComment: Boolean?,
    val post_hasScoreVotingSystem: Boolean?,
    val post_attachmentCount: Long?,
    val post_startDate: Timestamp?,
    val post_endDate: Timestamp?,
    val post_link: String?,
    val post_postStatus: DbPostStatus2?,
    val post_posttype: PostType?,
    val post_url: String?,
    val post_version: Long?,
    val post_visibleInCommunitiesCount: Long?,
    val post_impression_count: Long?,
    val post_author_id: String?,
    val post_author_email: String?,
    val post_author_firstname: String?,
    val post_author_lastname: String?,
    val post_author_full_name: String?,
    val post_author_picture_url: String?,
    val post_author_profile_primary_field: List<*>?,
    val post_user_data_type: RelationType?,
    val post_data_user_id: String?,
    val post_data_user_email: String?,
    val post_data_user_firstname: String?,
    val post_data_user_lastname: String?,
    val post_data_user_full_name: String?,
    val post_data_user_picture_url: String?,
    val post_data_user_profile_primary_field: List<*>?,
    val post_data_image_url: String?,
    val post_data_image_width: Long?,
    val post_data_image_height: Long?,
    val post_publication_date: Timestamp
)
