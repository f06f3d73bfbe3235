/*
 * Holds one flat record pairing a block's placement (block type, feed type, item id, space id,
 * position, publication) with the columns for each kind of content a block can point to: post,
 * article, event, video, video playlist and page. Each content kind is spread over columns sharing
 * a prefix, and its nested author, user and image parts are flattened into further prefixed
 * columns instead of nested objects. Only the six placement columns are non-null; every content
 * column is nullable, so the type does not tie which group is filled to block_type, and readers
 * must check each value for null. FeedType, PostType and StoredValue are import renames of
 * DbFeedType, DbPostType and DbPostVote.
 */
package app.feed6

import app.garrivio.DbFeedType as FeedType
import app.garrivio.DbPostType as PostType
import app.time.Timestamp
import vote2.DbPostVote as StoredValue
import storage.common.ArticlePreview
import storage.common.AttendancyType
import storage.common.DbBlockType
import storage.common.DbEventPreview
import storage.common.DbParent
import storage.common.DbPostStatus2
import storage.common.DbPublication
import storage.common.ExternalUrl
import storage.common.PageSite
import storage.common.Reactions
import storage.common.RegistrationStatus
import storage.common.RelationType
import storage.common.SerializedDbImage
import storage.common.VideoPlayPreview

/**
 * As a data class, its equals, hashCode, toString and copy cover every constructor property, so
 * two rows are equal only when all columns match, list contents included, and copy can change one
 * column while keeping the rest. Posts carry two type columns of different types: post_type is a
 * DbBlockType while post_posttype is the renamed DbPostType. Videos and playlists each have an
 * author id column plus a second one ending in an underscore; these are separate properties, and
 * nothing keeps them equal. The List<*> columns are star-projected, so their elements read as Any?
 * and must be cast.
 */
data class SelectAllBlockBySpaceIdAndFeedType(
    val block_type: DbBlockType,
    val feed_type: FeedType,
    val block_item_id: String,
    val space_id: String,
    val position: Long,
    val publication: DbPublication,
    val post_id: String?,
    val post_type: DbBlockType?,
    val post_title: String?,
    val post_article_preview: ArticlePreview?,
    val post_play_video_preview: VideoPlayPreview?,
    val post_event_preview: DbEventPreview?,
    val post_canDelete: Boolean?,
    val post_canEdit: Boolean?,
    val post_canMove: Boolean?,
    val post_canShare: Boolean?,
    val post_parent: DbParent?,
    val post_is_answered: Boolean?,
    val post_is_pin_status_displayed: Boolean?,
    val post_reactions: Reactions?,
    val post_shares: List<*>?,
    val post_site: PageSite?,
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
    // post.Author
    val post_author_id: String?,
    val post_author_email: String?,
    val post_author_firstname: String?,
    val post_author_lastname: String?,
    val post_author_full_name: String?,
    val post_author_picture_url: String?,
    val post_author_profile_primary_field: List<*>?,
    // post.Data.User
    val post_user_data_type: RelationType?,
    val post_data_user_id: String?,
    val post_data_user_email: String?,
    val post_data_user_firstname: String?,
    val post_data_user_lastname: String?,
    val post_data_user_full_name: String?,
    val post_data_user_picture_url: String?,
    val post_data_user_profile_primary_field: List<*>?,
    // post.Data.Image
    val post_data_image_url: String?,
    val post_data_image_width: Long?,
    val post_data_image_height: Long?,

    // Article
    val article_id: String?,
    val article_type: DbBlockType?,
    val article_title: String?,
    val article_excerpt: String?,
    val article_image: SerializedDbImage?,
    val article_published_at: Timestamp?,
    val article_site: PageSite?,
    val article_reactions: Reactions?,
    val article_parent: DbParent?,
    val article_impression_count: Long?,
    // Article.Author
    val article_author_id: String?,
    val article_author_email: String?,
    val article_author_firstname: String?,
    val article_author_lastname: String?,
    val article_author_full_name: String?,
    val article_author_picture_url: String?,
    val article_author_profile_primary_field: List<*>?,
    // Article.Data.Image
    val article_data_image_url: String?,
    val article_data_image_width: Long?,
    val article_data_image_height: Long?,

    // Event
    val event_id: String?,
    val event_type: DbBlockType?,
    val event_start_at: Timestamp?,
    val event_end_at: Timestamp?,
    val event_featured_image: SerializedDbImage?,
    val event_title: String?,
    val event_intro: String?,
    val event_registration_status: RegistrationStatus?,
    val event_external_url: ExternalUrl?,
    val event_comment_count: Long?,
    val event_reaction: Reactions?,
    val event_attendees_count: Long?,
    val event_parent: DbParent?,
    val event_site: PageSite?,
    val event_capacity: Long?,
    val event_spots_left: Long?,
    val event_can_register: Boolean?,
    val event_attendancy_type: AttendancyType?,
    val event_impression_count: Long?,
    // Event.Author
    val event_author_id: String?,
    val event_author_email: String?,
    val event_author_firstname: String?,
    val event_author_lastname: String?,
    val event_author_full_name: String?,
    val event_author_picture_url: String?,
    val event_author_profile_primary_field: List<*>?,
    // Event.Data.User
    val event_user_data_type: RelationType?,
    val event_data_user_id: String?,
    val event_data_user_email: String?,
    val event_data_user_firstname: String?,
    val event_data_user_lastname: String?,
    val event_data_user_full_name: String?,
    val event_data_user_picture_url: String?,
    val event_data_user_profile_primary_field: List<*>?,
    // Event.Data.Image
    val event_data_image_url: String?,
    val event_data_image_width: Long?,
    val event_data_image_height: Long?,

    // Video
    val video_id: String?,
    val video_type: DbBlockType?,
    val video_title: String?,
    val video_description: String?,
    val video_thumbnail: SerializedDbImage?,
    val video_created_at: Timestamp?,
    val video_duration: Long?,
    val video_number_of_views: Long?,
    val video_author_id: String?,
    val video_site: PageSite?,
    val video_parent: DbParent?,
    // Video.Author
    val video_author_id_: String?,
    val video_author_email: String?,
    val video_author_firstname: String?,
    val video_author_lastname: String?,
    val video_author_full_name: String?,
    val video_author_picture_url: String?,
    val video_author_profile_primary_field: List<*>?,
    // Video.Data.Image
    val video_data_image_url: String?,
    val video_data_image_width: Long?,
    val video_data_image_height: Long?,

    // VideoPlaylist
    val video_playlist_id: String?,
    val video_playlist_type: DbBlockType?,
    val video_playlist_title: String?,
    val video_playlist_description: String?,
    val video_playlist_thumbnail: SerializedDbImage?,
    val video_playlist_video_count: Long?,
    val video_playlist_author_id: String?,
    val video_playlist_site: PageSite?,
    val video_playlist_parent: DbParent?,
    // VideoPlaylist.Author
    val video_playlist_author_id_: String?,
    val video_playlist_author_email: String?,
    val video_playlist_author_firstname: String?,
    val video_playlist_author_lastname: String?,
    val video_playlist_author_full_name: String?,
    val video_playlist_author_picture_url: String?,
    val video_playlist_author_profile_primary_field: List<*>?,
    // VideoPlaylist.Data.Image
    val video_playlist_data_image_url: String?,
    val video_playlist_data_image_width: Long?,
    val video_playlist_data_image_height: Long?,

    // Page
    val page_id: String?,
    val page_type: DbBlockType?,
    val page_title: String?,
    val page_excerpt: String?,
    val page_image: SerializedDbImage?,
    val page_metadata: List<*>?,
    val page_published_at: Timestamp?,
    val page_site: PageSite?,
    val page_reactions: Reactions?,
    val page_parent: DbParent?,
    val page_content_type: String?,
    val page_can_share: Boolean?,
    // Page.Author
    val page_author_id: String?,
    val page_author_email: String?,
    val page_author_firstname: String?,
    val page_author_lastname: String?,
    val page_author_full_name: String?,
    val page_author_picture_url: String?,
    val page_author_profile_primary_field: List<*>?,
    // Page.Data.Image
    val page_data_image_url: String?,
    val page_data_image_width: Long?,
    val page_data_image_height: Long?,
)
