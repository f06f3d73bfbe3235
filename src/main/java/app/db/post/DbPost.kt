package app.db.post

import app.cash.sqldelight.ColumnAdapter
import app.time.Timestamp
import vote2.DbPostVote as StoredValue
import app.garrivio.DbPostType as PostType
import storage.common.ArticlePreview
import storage.common.DbBlockType
import storage.common.DbEventPreview
import storage.common.DbMedia
import storage.common.DbParent
import storage.common.DbPostStatus2
import storage.common.DbShare
import storage.common.DbTag
import storage.common.ExternalUrl
import storage.common.PageSite
import storage.common.Reactions
import storage.common.VideoPlayPreview

/**
 * One stored post row. Most fields are nullable, so a row can be built when those values are
 * absent; the id, type, author, the four permission flags, parent, site, answered and pin-display
 * flags and the publication date are always present.
 */
data class DbPost(
  val post_id: String,
  val post_type: DbBlockType,
  val post_title: String?,
  val post_article_preview: ArticlePreview?,
  val post_play_video_preview: VideoPlayPreview?,
  val post_event_preview: DbEventPreview?,
  val post_author_id: String,
  val post_canDelete: Boolean,
  val post_canEdit: Boolean,
  val post_canMove: Boolean,
  val post_canShare: Boolean,
  val post_parent: DbParent,
  val post_is_answered: Boolean,
  val post_is_pin_status_displayed: Boolean,
  val post_reactions: Reactions?,
  val post_shares: List<DbShare>?,
  val post_site: PageSite,
  val post_tags: List<DbTag>?,
  val post_files: List<DbMedia>?,
  val post_images: List<DbMedia>?,
  val post_links: List<ExternalUrl>?,
  val post_content: String?,
  val post_totalScore: Long?,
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
  val post_downVotes: Long?,
  val post_upVotes: Long?,
  val post_impression_count: Long?,
  val post_publication_date: Timestamp
) {
  /**
   * One adapter per column kept as text and read back as a richer type; id, flag and count columns
   * have none. Site decodes to a non-null PageSite from nullable text.
   */
  class Adapters(
    val post_typeAdapter: ColumnAdapter<DbBlockType, String>,
    val post_article_previewAdapter: ColumnAdapter<ArticlePreview, String>,
    val post_play_video_previewAdapter: ColumnAdapter<VideoPlayPreview, String>,
    val post_event_previewAdapter: ColumnAdapter<DbEventPreview, String>,
    val post_parentAdapter: ColumnAdapter<DbParent, String>,
    val post_reactionsAdapter: ColumnAdapter<Reactions, String>,
    val post_sharesAdapter: ColumnAdapter<List<DbShare>, String?>,
    val post_siteAdapter: ColumnAdapter<PageSite, String?>,
    val post_tagsAdapter: ColumnAdapter<List<DbTag>, String?>,
    val post_filesAdapter: ColumnAdapter<List<DbMedia>, String?>,
    val post_imagesAdapter: ColumnAdapter<List<DbMedia>, String?>,
    val post_linksAdapter: ColumnAdapter<List<ExternalUrl>, String?>,
    val post_userVoteAdapter: ColumnAdapter<StoredValue, String?>,
    val post_startDateAdapter: ColumnAdapter<Timestamp, String?>,
    val post_endDateAdapter: ColumnAdapter<Timestamp, String?>,
    val post_postStatusAdapter: ColumnAdapter<DbPostStatus2, String?>,
    val post_posttypeAdapter: ColumnAdapter<PostType, String?>
  )
}
