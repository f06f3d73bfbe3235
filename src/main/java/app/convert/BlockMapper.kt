/*
 * Converts content between the database's block rows and the domain's content items, in both
 * directions. Query results of a space feed, a stream and an alert page list are first reshaped
 * into the one wide block row type (`DbBlock`), with every column that a query does not join set
 * to null. `toContentItems` then groups those rows per block and builds one item per group,
 * leaving out blocks that lack a required column. The other way, items become feed rows or alert
 * rows with running positions, and posts, articles, videos, playlists and pages become their own
 * table rows. `toVoteSummary` is shared by the read side and holds the vote defaults.
 */
package app.convert

import app.cache.mapping.CacheMapper.toCacheEntries
import app.cache.mapping.CacheMapper.toRecord
import app.content13.ContentId
import app.content13.ContentItem
import app.content13.Metadata
import app.content13.Thumbnail
import app.garrivio.DbDisplayType
import app.localization.toOptionalLocalizedString
import app.mapping7.mapAccessLevelToDto
import app.mapping7.mapMembershipToDto
import app.mapping7.mapRangeToDto
import app.mapping7.mapSpaceTypeToDomain
import app.feed6.DbGarriVio
import app.feed6.SelectAllBlockBySpaceIdAndFeedType
import app.garrivio.DbFeedType
import app.localization.toDbLocalizedString
import app.localization.toLocalizedString
import app.mapping7.mapDomainPostType
import app.mapping7.mapPostType
import app.article.DbArticle
import app.db.page.DbPage
import app.db.post.DbPost
import app.db.video.DbVideo
import app.content13.SpaceId
import app.db.stream.SelectByStreamIdResult
import app.lordelia.DbLordeLia
import app.lordelia.SelectAllByContentType
import app.time.Timestamp
import app.valdenor.SelectAllBlock as DbBlock
import community.post.PostStatus
import community.post.PostVoteSummary
import data.playlist.DbVideoPlaylist
import storage.common.DbBlockType
import storage.common.DbParent
import storage.common.DbPublication
import storage.common.PageSite
import storage.common.Reactions
import storage.common.SerializedDbImage
import storage.common.DbPostStatus2
import storage.common.DbShare
import storage.common.DbTag
import storage.common.DbMedia
import storage.common.ExternalUrl
import storage.common.RelationType
import vote2.DbPostVote

/**
 * The rows of a space's feed as block rows, the shape that the block readers take. A space's feed
 * joins no space or learning block, so those columns stay empty.
 */
fun List<SelectAllBlockBySpaceIdAndFeedType>.toEntities(): List<DbBlock> = map {
    // `with(it)` makes each unqualified column name below resolve against the feed row, so every
    // `x = x` copies the feed row's column of the same name into the block row.
    with(it) {
        // Most columns are copied unchanged. The list columns go through `filterIsInstance`, which
        // builds a new list holding only elements of the named type, so any element of another
        // type, and any null element, is dropped. For `page_metadata` the filter on `Any` removes
        // only nulls. The space and learning columns are fixed to null because this query has none
        // of them.
        DbBlock(
            block_type = block_type,
            block_item_id = block_item_id,
            position = position,
            publication = publication,
            post_id = post_id,
            post_type = post_type,
            post_title = post_title,
            post_article_preview = post_article_preview,
            post_play_video_preview = post_play_video_preview,
            post_event_preview = post_event_preview,
            post_canDelete = post_canDelete,
            post_canEdit = post_canEdit,
            post_canMove = post_canMove,
            post_canShare = post_canShare,
            post_parent = post_parent,
            post_is_answered = post_is_answered,
            post_is_pin_status_displayed = post_is_pin_status_displayed,
            post_reactions = post_reactions,
            post_shares = post_shares?.filterIsInstance<DbShare>(),
            post_site = post_site,
            post_tags = post_tags?.filterIsInstance<DbTag>(),
            post_files = post_files?.filterIsInstance<DbMedia>(),
            post_images = post_images?.filterIsInstance<DbMedia>(),
            post_links = post_links?.filterIsInstance<ExternalUrl>(),
            post_content = post_content,
            post_totalScore = post_totalScore,
            post_upVotes = post_upVotes,
            post_downVotes = post_downVotes,
            post_userVote = post_userVote,
            post_canMarkAsRelevant = post_canMarkAsRelevant,
            post_hasRelevantComment = post_hasRelevantComment,
            post_hasScoreVotingSystem = post_hasScoreVotingSystem,
            post_attachmentCount = post_attachmentCount,
            post_startDate = post_startDate,
            post_endDate = post_endDate,
            post_link = post_link,
            post_postStatus = post_postStatus,
            post_posttype = post_posttype,
            post_url = post_url,
            post_version = post_version,
            post_visibleInCommunitiesCount = post_visibleInCommunitiesCount,
            post_impression_count = post_impression_count,
            post_author_id = post_author_id,
            post_author_email = post_author_email,
            post_author_firstname = post_author_firstname,
            post_author_lastname = post_author_lastname,
            post_author_full_name = post_author_full_name,
            post_author_picture_url = post_author_picture_url,
            post_author_profile_primary_field = post_author_profile_primary_field,
            post_user_data_type = post_user_data_type,
            post_data_user_id = post_data_user_id,
            post_data_user_email = post_data_user_email,
            post_data_user_firstname = post_data_user_firstname,
            post_data_user_lastname = post_data_user_lastname,
            post_data_user_full_name = post_data_user_full_name,
            post_data_user_picture_url = post_data_user_picture_url,
            post_data_user_profile_primary_field = post_data_user_profile_primary_field,
            post_data_image_url = post_data_image_url,
            post_data_image_width = post_data_image_width,
            post_data_image_height = post_data_image_height,
            article_id = article_id,
            article_type = article_type,
            article_title = article_title,
            article_excerpt = article_excerpt,
            article_image = article_image,
            article_published_at = article_published_at,
            article_site = article_site,
            article_reactions = article_reactions,
            article_parent = article_parent,
            article_impression_count = article_impression_count,
            article_author_id = article_author_id,
            article_author_email = article_author_email,
            article_author_firstname = article_author_firstname,
            article_author_lastname = article_author_lastname,
            article_author_full_name = article_author_full_name,
            article_author_picture_url = article_author_picture_url,
            article_author_profile_primary_field = article_author_profile_primary_field,
            article_data_image_url = article_data_image_url,
            article_data_image_width = article_data_image_width,
            article_data_image_height = article_data_image_height,
            event_id = event_id,
            event_type = event_type,
            event_start_at = event_start_at,
            event_end_at = event_end_at,
            event_featured_image = event_featured_image,
            event_title = event_title,
            event_intro = event_intro,
            event_registration_status = event_registration_status,
            event_external_url = event_external_url,
            event_comment_count = event_comment_count,
            event_reaction = event_reaction,
            event_attendees_count = event_attendees_count,
            event_parent = event_parent,
            event_site = event_site,
            event_capacity = event_capacity,
            event_spots_left = event_spots_left,
            event_can_register = event_can_register,
            event_attendancy_type = event_attendancy_type,
            event_impression_count = event_impression_count,
            event_author_id = event_author_id,
            event_author_email = event_author_email,
            event_author_firstname = event_author_firstname,
            event_author_lastname = event_author_lastname,
            event_author_full_name = event_author_full_name,
            event_author_picture_url = event_author_picture_url,
            event_author_profile_primary_field = event_author_profile_primary_field,
            event_user_data_type = event_user_data_type,
            event_data_user_id = event_data_user_id,
            event_data_user_email = event_data_user_email,
            event_data_user_firstname = event_data_user_firstname,
            event_data_user_lastname = event_data_user_lastname,
            event_data_user_full_name = event_data_user_full_name,
            event_data_user_picture_url = event_data_user_picture_url,
            event_data_user_profile_primary_field = event_data_user_profile_primary_field,
            event_data_image_url = event_data_image_url,
            event_data_image_width = event_data_image_width,
            event_data_image_height = event_data_image_height,
            video_id = video_id,
            video_type = video_type,
            video_title = video_title,
            video_description = video_description,
            video_thumbnail = video_thumbnail,
            video_created_at = video_created_at,
            video_duration = video_duration,
            video_number_of_views = video_number_of_views,
            video_author_id = video_author_id,
            video_site = video_site,
            video_parent = video_parent,
            video_author_id_ = video_author_id_,
            video_author_email = video_author_email,
            video_author_firstname = video_author_firstname,
            video_author_lastname = video_author_lastname,
            video_author_full_name = video_author_full_name,
            video_author_picture_url = video_author_picture_url,
            video_author_profile_primary_field = video_author_profile_primary_field,
            video_data_image_url = video_data_image_url,
            video_data_image_width = video_data_image_width,
            video_data_image_height = video_data_image_height,
            video_playlist_id = video_playlist_id,
            video_playlist_type = video_playlist_type,
            video_playlist_title = video_playlist_title,
            video_playlist_description = video_playlist_description,
            video_playlist_thumbnail = video_playlist_thumbnail,
            video_playlist_video_count = video_playlist_video_count,
            video_playlist_author_id = video_playlist_author_id,
            video_playlist_site = video_playlist_site,
            video_playlist_parent = video_playlist_parent,
            video_playlist_author_id_ = video_playlist_author_id_,
            video_playlist_author_email = video_playlist_author_email,
            video_playlist_author_firstname = video_playlist_author_firstname,
            video_playlist_author_lastname = video_playlist_author_lastname,
            video_playlist_author_full_name = video_playlist_author_full_name,
            video_playlist_author_picture_url = video_playlist_author_picture_url,
            video_playlist_author_profile_primary_field = video_playlist_author_profile_primary_field,
            video_playlist_data_image_url = video_playlist_data_image_url,
            video_playlist_data_image_width = video_playlist_data_image_width,
            video_playlist_data_image_height = video_playlist_data_image_height,
            page_id = page_id,
            page_type = page_type,
            page_title = page_title,
            page_excerpt = page_excerpt,
            page_image = page_image,
            page_metadata = page_metadata?.filterIsInstance<Any>(),
            page_published_at = page_published_at,
            page_site = page_site,
            page_reactions = page_reactions,
            page_parent = page_parent,
            page_content_type = page_content_type,
            page_can_share = page_can_share,
            page_author_id = page_author_id,
            page_author_email = page_author_email,
            page_author_firstname = page_author_firstname,
            page_author_lastname = page_author_lastname,
            page_author_full_name = page_author_full_name,
            page_author_picture_url = page_author_picture_url,
            page_author_profile_primary_field = page_author_profile_primary_field,
            page_data_image_url = page_data_image_url,
            page_data_image_width = page_data_image_width,
            page_data_image_height = page_data_image_height,
            space_id = null,
            space_slug = null,
            space_type = null,
            space_site = null,
            space_title = null,
            space_description = null,
            space_thumbnail = null,
            space_thumbnail_display_type = null,
            space_members = null,
            space_my_membership = null,
            space_can_contribute = null,
            space_can_request_membership = null,
            space_can_subscribe = null,
            space_my_subscriptions = null,
            space_visibility = null,
            space_rendering_type = null,
            space_data_image_url = null,
            space_data_image_width = null,
            space_data_image_height = null,
            learning_type = null,
            learning_id = null,
            learning_title = null,
            learning_main_category_title = null,
            learning_image = null,
            learning_object_type = null,
            learning_url = null,
            learning_progress = null,
            learning_is_recommended = null,
            learning_due_date = null,
            learning_data_image_url = null,
            learning_data_image_width = null,
            learning_data_image_height = null,
        )
    }
}

/**
 * A stream's row as the block row of its page, or null when the stream holds no page.
 */
fun SelectByStreamIdResult.toDbBlock(): DbBlock? {
    // Any of the three elvis returns leaves the whole function with null before a row is built: a
    // missing page id, position or publication means the stream row holds no page block. Arguments
    // are evaluated left to right, so the first missing one of them decides. The block type is
    // always `PAGE`, whatever the row holds; the remaining page columns, including a null
    // `pageId`, pass through unchanged.
    return pageBlockRow(
        DbBlockType.PAGE, blockPageId ?: return null, position ?: return null, publication ?: return null, pageId,
        pageType, pageTitle, pageExcerpt, pageImage, pageMetadata, pagePublishedAt, pageSite, pageReactions,
        pageParent, pageContentType, pageCanShare, pageAuthorId, pageAuthorEmail, pageAuthorFirstname,
        pageAuthorLastname, pageAuthorFullName, pageAuthorPictureUrl, pageAuthorProfilePrimaryField, pageDataImageUrl,
        pageDataImageWidth, pageDataImageHeight,
    )
}

/**
 * An alert page's row (the stored pages of one content type) as the block row of its page.
 */
fun SelectAllByContentType.toContentItem(): DbBlock = pageBlockRow(
    block_type, block_item_id, position, publication, page_id, page_type, page_title, page_excerpt, page_image,
    page_metadata, page_published_at, page_site, page_reactions, page_parent, page_content_type, page_can_share,
    page_author_id, page_author_email, page_author_firstname, page_author_lastname, page_author_full_name,
    page_author_picture_url, page_author_profile_primary_field, page_data_image_url, page_data_image_width,
    page_data_image_height,
)

/**
 * The alert rows that file the pages under their content type, numbered after the highest stored position.
 */
fun List<ContentItem.Page>.toDbAlertFeeds(maxPosition: Long, contentTypeId: String): List<DbLordeLia> =
    mapIndexed { index, page ->
        DbLordeLia(
            block_type = DbBlockType.PAGE,
            block_item_id = page.id.id,
            position = maxPosition + 1 + index,
            page_content_type_id = contentTypeId,
            publication = page.publication.toOpNotification(),
        )
    }

/**
 * Builds a block row that carries only page columns, for the stream and alert readers. The first
 * four parameters fill the block's own columns and must be non-null except the type; every post,
 * article, event, video, playlist, space and learning column is set to null, so a reader of the
 * result sees only the page branch's data.
 */
private fun pageBlockRow(
    blockType: DbBlockType?, blockPageId: String, position: Long, publication: DbPublication, pageId: String?,
    pageType: DbBlockType?, pageTitle: String?, pageExcerpt: String?, pageImage: SerializedDbImage?,
    pageMetadata: List<*>?, pagePublishedAt: Timestamp?, pageSite: PageSite?, pageReactions: Reactions?,
    pageParent: DbParent?, pageContentType: String?, pageCanShare: Boolean?, pageAuthorId: String?,
    pageAuthorEmail: String?, pageAuthorFirstname: String?, pageAuthorLastname: String?,
    pageAuthorFullName: String?, pageAuthorPictureUrl: String?, pageAuthorProfilePrimaryField: List<*>?,
    pageDataImageUrl: String?, pageDataImageWidth: Long?, pageDataImageHeight: Long?,
): DbBlock {
    // `pageMetadata` arrives as a list of unknown element type; filtering on `Any` keeps its
    // non-null elements in order and drops null ones. The author profile field list is passed on
    // as it is, without that filter.
    return DbBlock(
        block_type = blockType,
        block_item_id = blockPageId,
        position = position,
        publication = publication,
        post_id = null,
        post_type = null,
        post_title = null,
        post_article_preview = null,
        post_play_video_preview = null,
        post_event_preview = null,
        post_canDelete = null,
        post_canEdit = null,
        post_canMove = null,
        post_canShare = null,
        post_parent = null,
        post_is_answered = null,
        post_is_pin_status_displayed = null,
        post_reactions = null,
        post_shares = null,
        post_site = null,
        post_tags = null,
        post_files = null,
        post_images = null,
        post_links = null,
        post_content = null,
        post_totalScore = null,
        post_upVotes = null,
        post_downVotes = null,
        post_userVote = null,
        post_canMarkAsRelevant = null,
        post_hasRelevantComment = null,
        post_hasScoreVotingSystem = null,
        post_attachmentCount = null,
        post_startDate = null,
        post_endDate = null,
        post_link = null,
        post_postStatus = null,
        post_posttype = null,
        post_url = null,
        post_version = null,
        post_visibleInCommunitiesCount = null,
        post_impression_count = null,
        post_author_id = null,
        post_author_email = null,
        post_author_firstname = null,
        post_author_lastname = null,
        post_author_full_name = null,
        post_author_picture_url = null,
        post_author_profile_primary_field = null,
        post_user_data_type = null,
        post_data_user_id = null,
        post_data_user_email = null,
        post_data_user_firstname = null,
        post_data_user_lastname = null,
        post_data_user_full_name = null,
        post_data_user_picture_url = null,
        post_data_user_profile_primary_field = null,
        post_data_image_url = null,
        post_data_image_width = null,
        post_data_image_height = null,
        article_id = null,
        article_type = null,
        article_title = null,
        article_excerpt = null,
        article_image = null,
        article_published_at = null,
        article_site = null,
        article_reactions = null,
        article_parent = null,
        article_impression_count = null,
        article_author_id = null,
        article_author_email = null,
        article_author_firstname = null,
        article_author_lastname = null,
        article_author_full_name = null,
        article_author_picture_url = null,
        article_author_profile_primary_field = null,
        article_data_image_url = null,
        article_data_image_width = null,
        article_data_image_height = null,
        event_id = null,
        event_type = null,
        event_start_at = null,
        event_end_at = null,
        event_featured_image = null,
        event_title = null,
        event_intro = null,
        event_registration_status = null,
        event_external_url = null,
        event_comment_count = null,
        event_reaction = null,
        event_attendees_count = null,
        event_parent = null,
        event_site = null,
        event_capacity = null,
        event_spots_left = null,
        event_can_register = null,
        event_attendancy_type = null,
        event_impression_count = null,
        event_author_id = null,
        event_author_email = null,
        event_author_firstname = null,
        event_author_lastname = null,
        event_author_full_name = null,
        event_author_picture_url = null,
        event_author_profile_primary_field = null,
        event_user_data_type = null,
        event_data_user_id = null,
        event_data_user_email = null,
        event_data_user_firstname = null,
        event_data_user_lastname = null,
        event_data_user_full_name = null,
        event_data_user_picture_url = null,
        event_data_user_profile_primary_field = null,
        event_data_image_url = null,
        event_data_image_width = null,
        event_data_image_height = null,
        video_id = null,
        video_type = null,
        video_title = null,
        video_description = null,
        video_thumbnail = null,
        video_created_at = null,
        video_duration = null,
        video_number_of_views = null,
        video_author_id = null,
        video_site = null,
        video_parent = null,
        video_author_id_ = null,
        video_author_email = null,
        video_author_firstname = null,
        video_author_lastname = null,
        video_author_full_name = null,
        video_author_picture_url = null,
        video_author_profile_primary_field = null,
        video_data_image_url = null,
        video_data_image_width = null,
        video_data_image_height = null,
        video_playlist_id = null,
        video_playlist_type = null,
        video_playlist_title = null,
        video_playlist_description = null,
        video_playlist_thumbnail = null,
        video_playlist_video_count = null,
        video_playlist_author_id = null,
        video_playlist_site = null,
        video_playlist_parent = null,
        video_playlist_author_id_ = null,
        video_playlist_author_email = null,
        video_playlist_author_firstname = null,
        video_playlist_author_lastname = null,
        video_playlist_author_full_name = null,
        video_playlist_author_picture_url = null,
        video_playlist_author_profile_primary_field = null,
        video_playlist_data_image_url = null,
        video_playlist_data_image_width = null,
        video_playlist_data_image_height = null,
        page_id = pageId,
        page_type = pageType,
        page_title = pageTitle,
        page_excerpt = pageExcerpt,
        page_image = pageImage,
        page_metadata = pageMetadata?.filterIsInstance<Any>(),
        page_published_at = pagePublishedAt,
        page_site = pageSite,
        page_reactions = pageReactions,
        page_parent = pageParent,
        page_content_type = pageContentType,
        page_can_share = pageCanShare,
        page_author_id = pageAuthorId,
        page_author_email = pageAuthorEmail,
        page_author_firstname = pageAuthorFirstname,
        page_author_lastname = pageAuthorLastname,
        page_author_full_name = pageAuthorFullName,
        page_author_picture_url = pageAuthorPictureUrl,
        page_author_profile_primary_field = pageAuthorProfilePrimaryField,
        page_data_image_url = pageDataImageUrl,
        page_data_image_width = pageDataImageWidth,
        page_data_image_height = pageDataImageHeight,
        space_id = null,
        space_slug = null,
        space_type = null,
        space_site = null,
        space_title = null,
        space_description = null,
        space_thumbnail = null,
        space_thumbnail_display_type = null,
        space_members = null,
        space_my_membership = null,
        space_can_contribute = null,
        space_can_request_membership = null,
        space_can_subscribe = null,
        space_my_subscriptions = null,
        space_visibility = null,
        space_rendering_type = null,
        space_data_image_url = null,
        space_data_image_width = null,
        space_data_image_height = null,
        learning_type = null,
        learning_id = null,
        learning_title = null,
        learning_main_category_title = null,
        learning_image = null,
        learning_object_type = null,
        learning_url = null,
        learning_progress = null,
        learning_is_recommended = null,
        learning_due_date = null,
        learning_data_image_url = null,
        learning_data_image_width = null,
        learning_data_image_height = null,
    )
}

/**
 * One content item per block, in the order of the rows. A block that is joined with several users
 * or images comes as several rows, which are read together; a block that misses a column its item
 * needs is left out.
 */
fun List<DbBlock>.toContentItems(): List<ContentItem> =
    groupBy { it.block_type to it.block_item_id }.values.mapNotNull { rows -> rows.first().toContentItem(rows) }

/**
 * Builds the item from the first row's columns, while `rows` supplies the columns that a join
 * repeats over several rows, such as sized images and mentioned users. Returns null when the
 * publication, the type or any column marked with `?: return null` is missing. The result feeds
 * `toContentItems`, which then skips that block.
 */
private fun DbBlock.toContentItem(rows: List<DbBlock>): ContentItem? {
    // An item without a readable publication is never built, whatever its type, so this check
    // comes before any type-specific column is looked at.
    val publication = publication.toZhNotification() ?: return null
    // Images are gathered from all rows of the block, not only the first. `distinct` drops repeats
    // that the join produces: a post joined with two mentioned users and two images comes as four
    // rows, each image appearing twice, and keeps two images after this step. A null result from
    // `toCacheEntries` stays null.
    val sizedImages = rows.toCacheEntries()?.distinct()
    // The `when` covers every block type and null. A `return null` inside any constructor argument
    // leaves the function at once, so no partly filled item is ever built.
    return when (block_type) {
        // A post needs its id, author, parent and site; all other columns are optional. The
        // permission and state flags default to false when their column is null. Mentions are read
        // from all rows with the `MENTIONS` relation and made unique, for the same join repetition
        // as the images. The vote columns go through `toVoteSummary`, and counts stored as `Long`
        // are narrowed with `toInt`.
        DbBlockType.POST -> ContentItem.Post(
            id = ContentId.PostId(post_id ?: return null),
            title = post_title,
            content = post_content,
            articleAttachment = post_article_preview?.toModel(),
            playVideoAttachment = post_play_video_preview?.toZhWrapper(),
            eventAttachment = post_event_preview?.toGroupDto(),
            author = toBlockUser() ?: return null,
            canDelete = post_canDelete ?: false,
            canEdit = post_canEdit ?: false,
            canMove = post_canMove ?: false,
            canShare = post_canShare ?: false,
            parent = post_parent?.toSiteDto() ?: return null,
            isAnswered = post_is_answered ?: false,
            isPinStatusDisplayed = post_is_pin_status_displayed ?: false,
            reactions = post_reactions?.toZhPost(),
            shares = post_shares?.toZhPosts(),
            mentions = rows.getBlockUsers(RelationType.MENTIONS).distinct(),
            site = post_site?.toZhAuthor() ?: return null,
            tags = post_tags?.toZhTags(),
            files = post_files?.toFolderDtos(),
            images = post_images?.toFolderDtos(),
            links = post_links?.toLocationDtos(),
            sizedImages = sizedImages,
            publication = publication,
            type = post_posttype?.mapDomainPostType(),
            vote = toVoteSummary(post_upVotes, post_downVotes, post_userVote),
            impressionCount = post_impression_count?.toInt(),
            canMarkAsRelevant = post_canMarkAsRelevant,
            hasRelevantComment = post_hasRelevantComment,
            hasScoreVotingSystem = post_hasScoreVotingSystem,
            attachmentCount = post_attachmentCount?.toInt(),
            startDate = post_startDate,
            endDate = post_endDate,
            link = post_link,
            postStatus = post_postStatus?.let { PostStatus(it.id, it.name.toLocalizedString()) },
            url = post_url,
            version = post_version?.toInt(),
            visibleInCommunitiesCount = post_visibleInCommunitiesCount?.toInt(),
        )

        // An article needs its id, author and parent; unlike a post, a missing site leaves `site`
        // null instead of dropping the article.
        DbBlockType.ARTICLE -> ContentItem.Article(
            id = ContentId.ArticleId(article_id ?: return null),
            title = article_title,
            excerpt = article_excerpt,
            image = article_image?.toRecord(),
            publishedAt = article_published_at,
            author = toBlockUser() ?: return null,
            site = article_site?.toZhAuthor(),
            reactions = article_reactions?.toZhPost(),
            sizedImages = sizedImages,
            parent = article_parent?.toSiteDto() ?: return null,
            publication = publication,
            impressionCount = article_impression_count?.toInt(),
        )

        DbBlockType.EVENT -> toDomainRecord(rows)

        // A video needs its id, parent and author. Reactions are always null here, since the block
        // row has no video reaction column, and a missing view count reads as 0.
        DbBlockType.VIDEO -> ContentItem.Video(
            id = ContentId.VideoId(video_id ?: return null),
            parent = video_parent?.toSiteDto() ?: return null,
            publication = publication,
            reactions = null,
            site = video_site?.toZhAuthor(),
            author = toBlockUser() ?: return null,
            createdAt = video_created_at,
            duration = video_duration,
            thumbnail = video_thumbnail?.toRecord(),
            title = video_title,
            description = video_description,
            numberOfViews = video_number_of_views ?: 0,
            sizedImages = sizedImages,
        )

        // A playlist needs its id, parent and author; reactions are always null, as for videos,
        // and the video count is taken as stored, null included.
        DbBlockType.VIDEO_PLAYLIST -> ContentItem.VideoPlaylist(
            id = ContentId.VideoPlaylistId(video_playlist_id ?: return null),
            parent = video_playlist_parent?.toSiteDto() ?: return null,
            publication = publication,
            reactions = null,
            site = video_playlist_site?.toZhAuthor(),
            author = toBlockUser() ?: return null,
            thumbnail = video_playlist_thumbnail?.toRecord(),
            title = video_playlist_title,
            description = video_playlist_description,
            videoCount = video_playlist_video_count,
            sizedImages = sizedImages,
        )

        // A page needs its id, author and parent. `filterIsInstance<Metadata>` keeps only metadata
        // elements, so stored elements of any other type are dropped silently; a missing share
        // flag reads as false.
        DbBlockType.PAGE -> ContentItem.Page(
            id = ContentId.PageId(page_id ?: return null),
            author = toBlockUser() ?: return null,
            contentType = page_content_type,
            excerpt = page_excerpt,
            image = page_image?.toRecord(),
            metadata = page_metadata?.filterIsInstance<Metadata>(),
            parent = page_parent?.toSiteDto() ?: return null,
            publication = publication,
            publishedAt = page_published_at,
            reactions = page_reactions?.toZhPost(),
            site = page_site?.toZhAuthor(),
            sizedImages = sizedImages,
            title = page_title,
            canShare = page_can_share ?: false,
        )

        // A space keeps its members' ids alone, which make no users.
        DbBlockType.SPACE -> ContentItem.Space(
            id = ContentId.SpaceId(space_id ?: return null),
            slug = space_slug?.toOptionalLocalizedString() ?: return null,
            site = space_site?.toZhAuthor() ?: return null,
            title = space_title?.toOptionalLocalizedString() ?: return null,
            description = space_description?.toOptionalLocalizedString(),
            publication = publication,
            thumbnail = space_thumbnail?.let {
                // Only `SMALL` gives a small thumbnail; any other display type, null included,
                // gives a cover. A null `space_thumbnail` gives no thumbnail at all, whatever the
                // display type says.
                if (space_thumbnail_display_type == DbDisplayType.SMALL) Thumbnail.Small(it) else Thumbnail.Cover(it)
            },
            visibility = space_visibility?.mapAccessLevelToDto() ?: return null,
            myMembership = space_my_membership?.mapMembershipToDto() ?: return null,
            myPermissions = space_can_contribute?.let { ContentItem.Space.Permissions(it, space_can_request_membership == true, space_can_subscribe == true) },
            mySubscriptions = space_my_subscriptions?.mapRangeToDto() ?: return null,
            members = emptyList(),
            renderingType = space_rendering_type?.mapSpaceTypeToDomain() ?: return null,
            sizedImages = sizedImages,
        )

        // A learning block's reader is the learning's own.
        DbBlockType.LEARNING, null -> null
    }
}

/**
 * The feed rows that place the items in a space's feed, numbered after the rows already there.
 */
fun List<ContentItem>.toFeedRows(spaceId: SpaceId, feedType: DbFeedType, startPosition: Long): List<DbGarriVio> =
    mapIndexed { index, item ->
        DbGarriVio(
            block_type = item.toBlockType(),
            feed_type = feedType,
            block_item_id = item.id.id,
            space_id = spaceId.id,
            position = startPosition + index,
            publication = item.publication.toOpNotification(),
        )
    }

/**
 * Maps each item class to its stored block type, the same mapping as `BlockConverter.toBlockType`.
 * The `when` names every subclass, so adding a content kind makes this fail to compile until it is
 * mapped.
 */
private fun ContentItem.toBlockType(): DbBlockType = when (this) {
    is ContentItem.Post -> DbBlockType.POST
    is ContentItem.Article -> DbBlockType.ARTICLE
    is ContentItem.Event -> DbBlockType.EVENT
    is ContentItem.Video -> DbBlockType.VIDEO
    is ContentItem.VideoPlaylist -> DbBlockType.VIDEO_PLAYLIST
    is ContentItem.Page -> DbBlockType.PAGE
    is ContentItem.Space -> DbBlockType.SPACE
    is ContentItem.Learning -> DbBlockType.LEARNING
}

/**
 * Only the author's id is written; the rest of the author is not stored in the post row.
 * `post_totalScore` is derived as up votes minus down votes: 7 up and 2 down store 5. Without a
 * vote summary the score, the counts and the user vote are all null. The reader above does not
 * read the total score back.
 */
fun ContentItem.Post.toDbPost(): DbPost = DbPost(
    post_id = id.id,
    post_type = DbBlockType.POST,
    post_title = title,
    post_article_preview = articleAttachment?.toDto(),
    post_play_video_preview = playVideoAttachment?.toOpWrapper(),
    post_event_preview = eventAttachment?.toGroup(),
    post_author_id = author.id.id,
    post_canDelete = canDelete,
    post_canEdit = canEdit,
    post_canMove = canMove,
    post_canShare = canShare,
    post_parent = parent.toSite(),
    post_is_answered = isAnswered,
    post_is_pin_status_displayed = isPinStatusDisplayed,
    post_reactions = reactions?.toOpPost(),
    post_shares = shares?.toOpPosts(),
    post_site = site.toOpAuthor(),
    post_tags = tags?.toOpTags(),
    post_files = files?.toFolders(),
    post_images = images?.toFolders(),
    post_links = links?.toLocations(),
    post_content = content,
    post_totalScore = vote?.let { (it.upVotes - it.downVotes).toLong() },
    post_userVote = when (vote?.userVote) {
        // The stored user vote follows the summary's vote one to one; only a missing summary
        // stores null.
        PostVoteSummary.UserVote.UP -> DbPostVote.UP
        // A down vote stays a down vote in the stored column.
        PostVoteSummary.UserVote.DOWN -> DbPostVote.DOWN
        // An explicit no-vote is stored as `NONE`, not as null, so a later read keeps a summary
        // for this post.
        PostVoteSummary.UserVote.NONE -> DbPostVote.NONE
        // `vote` is null here, so no vote column is set; reading such a row back through
        // `toVoteSummary` also yields no summary, as all its vote columns are null.
        null -> null
    },
    post_canMarkAsRelevant = canMarkAsRelevant,
    post_hasRelevantComment = hasRelevantComment,
    post_hasScoreVotingSystem = hasScoreVotingSystem,
    post_attachmentCount = attachmentCount?.toLong(),
    post_startDate = startDate,
    post_endDate = endDate,
    post_link = link,
    post_postStatus = postStatus?.let { DbPostStatus2(it.name.toDbLocalizedString(), it.id) },
    post_posttype = type?.mapPostType(),
    post_url = url,
    post_version = version?.toLong(),
    post_visibleInCommunitiesCount = visibleInCommunitiesCount?.toLong(),
    post_downVotes = vote?.downVotes?.toLong(),
    post_upVotes = vote?.upVotes?.toLong(),
    post_impression_count = impressionCount?.toLong(),
    post_publication_date = publication.date,
)

/**
 * As for posts, the author is stored by id alone, and a null site or reaction set stays null in
 * the row.
 */
fun ContentItem.Article.toDbArticle(): DbArticle = DbArticle(
    article_id = id.id,
    article_type = DbBlockType.ARTICLE,
    article_title = title,
    article_excerpt = excerpt,
    article_image = image?.toRecord(),
    article_published_at = publishedAt,
    article_author_id = author.id.id,
    article_site = site?.toOpAuthor(),
    article_reactions = reactions?.toOpPost(),
    article_parent = parent.toSite(),
    article_impression_count = impressionCount?.toLong(),
)

/**
 * A missing duration is written as 0, so after a round trip through the database the video's
 * duration reads 0 instead of null. The author is stored by id alone.
 */
fun ContentItem.Video.toDbVideo(): DbVideo = DbVideo(
    video_id = id.id,
    video_type = DbBlockType.VIDEO,
    video_title = title,
    video_description = description,
    video_thumbnail = thumbnail?.toRecord(),
    video_created_at = createdAt,
    video_duration = duration ?: 0,
    video_number_of_views = numberOfViews,
    video_author_id = author.id.id,
    video_site = site?.toOpAuthor(),
    video_parent = parent.toSite(),
)

/**
 * The playlist row has no reaction column; the reader sets reactions to null on the way back in
 * any case.
 */
fun ContentItem.VideoPlaylist.toDbVideoPlaylist(): DbVideoPlaylist = DbVideoPlaylist(
    video_playlist_id = id.id,
    video_playlist_type = DbBlockType.VIDEO_PLAYLIST,
    video_playlist_title = title,
    video_playlist_description = description,
    video_playlist_thumbnail = thumbnail?.toRecord(),
    video_playlist_video_count = videoCount,
    video_playlist_author_id = author.id.id,
    video_playlist_site = site?.toOpAuthor(),
    video_playlist_parent = parent.toSite(),
)

/**
 * Metadata is written as the item holds it, while the reader keeps only `Metadata` elements when
 * it reads the list back. The author is stored by id alone.
 */
fun ContentItem.Page.toDbPage(): DbPage = DbPage(
    page_id = id.id,
    page_type = DbBlockType.PAGE,
    page_title = title,
    page_excerpt = excerpt,
    page_image = image?.toRecord(),
    page_metadata = metadata,
    page_published_at = publishedAt,
    page_author_id = author.id.id,
    page_site = site?.toOpAuthor(),
    page_reactions = reactions?.toOpPost(),
    page_parent = parent.toSite(),
    page_content_type = contentType,
    page_can_share = canShare,
)

/** A post row's vote columns as the post's vote summary; a row without any of them has none. */
internal fun toVoteSummary(upVotes: Long?, downVotes: Long?, userVote: DbPostVote?): PostVoteSummary? =
    if (upVotes == null && downVotes == null && userVote == null) null else PostVoteSummary(
        upVotes = upVotes?.toInt() ?: 0,
        downVotes = downVotes?.toInt() ?: 0,
        userVote = when (userVote) {
            // `toInt` keeps only the low 32 bits of a stored count outside the `Int` range. A
            // missing count reads as 0: up 3, down null and no user vote give a summary of 3 up, 0
            // down and `NONE`.
            DbPostVote.UP -> PostVoteSummary.UserVote.UP
            // A stored down vote reads back as the user's down vote.
            DbPostVote.DOWN -> PostVoteSummary.UserVote.DOWN
            // A row that has counts but no user vote reads as `NONE`; together with the writer,
            // which stores `NONE` explicitly, such a post keeps a summary on every later round
            // trip.
            DbPostVote.NONE, null -> PostVoteSummary.UserVote.NONE
        },
    )
