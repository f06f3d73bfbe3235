/*
 * Builds one post content item from one joined database row, copying each nullable column through
 * a small converter. The author columns become a user info that serves as the post's author and,
 * together with the parent site, as its publication activity. The row's one related user and one
 * sized image each give a list of at most one entry, so a single row never carries more than one
 * mention or sized image.
 */
package app.convert

import app.cache.mapping.CacheMapper.toCacheEntry
import app.content13.Activity2
import app.content13.ContentId
import app.content13.ContentItem
import app.db.post.DbPostView
import app.localization.toLocalizedString
import app.mapping7.mapDomainPostType
import app.model.enums.FieldIdDto
import app.model.enums.UserInfo
import community.post.PostStatus
import storage.common.DbMedia
import storage.common.DbShare
import storage.common.DbTag
import storage.common.ExternalUrl
import storage.common.RelationType

/**
 * Reads one row of dbPostView, the post with its author and one of its mentioned users and images;
 * PostRepository2 merges the rows of a post. A row without its author is left out.
 */
object PostViewMapper {

    /**
     * The elvis return inside with leaves the whole function, so a row whose author id is null
     * gives null and no later column is read. Collection columns are filtered by element type, so
     * entries of any other type are dropped rather than failing a cast.
     */
    fun toPostItem(row: DbPostView): ContentItem.Post? = with(row) {
        // Built first because the publication activity further down reuses this same author
        // object.
        val author = UserInfo.SimpleUserInfo(
            id = FieldIdDto(post_author_id ?: return null),
            email = post_author_email,
            firstName = post_author_firstname,
            lastName = post_author_lastname,
            fullName = post_author_full_name,
            pictureUrl = post_author_picture_url,
            profilePrimaryFieldValues = post_author_profile_primary_field,
        )
        // Converted once and shared by the parent field and the publication activity.
        val parent = post_parent.toSiteDto()
        // mentions holds the row's related user only when its id is present and the relation type
        // is MENTIONS, so a row with a user id but another relation type gives an empty list.
        // Count columns pass through toInt, and a null column stays null.
        ContentItem.Post(
            id = ContentId.PostId(post_id),
            title = post_title,
            content = post_content,
            articleAttachment = post_article_preview?.toModel(),
            playVideoAttachment = post_play_video_preview?.toZhWrapper(),
            eventAttachment = post_event_preview?.toGroupDto(),
            author = author,
            canDelete = post_canDelete,
            canEdit = post_canEdit,
            canMove = post_canMove,
            canShare = post_canShare,
            parent = parent,
            isAnswered = post_is_answered,
            isPinStatusDisplayed = post_is_pin_status_displayed,
            reactions = post_reactions?.toZhPost(),
            shares = post_shares?.filterIsInstance<DbShare>()?.toZhPosts(),
            mentions = listOfNotNull(
                post_data_user_id?.takeIf { post_user_data_type == RelationType.MENTIONS }?.let { id ->
                    UserInfo.SimpleUserInfo(
                        id = FieldIdDto(id),
                        email = post_data_user_email,
                        firstName = post_data_user_firstname,
                        lastName = post_data_user_lastname,
                        fullName = post_data_user_full_name,
                        pictureUrl = post_data_user_picture_url,
                        profilePrimaryFieldValues = post_data_user_profile_primary_field,
                    )
                },
            ),
            site = post_site.toZhAuthor(),
            tags = post_tags?.filterIsInstance<DbTag>()?.toZhTags(),
            files = post_files?.filterIsInstance<DbMedia>()?.toFolderDtos(),
            images = post_images?.filterIsInstance<DbMedia>()?.toFolderDtos(),
            links = post_links?.filterIsInstance<ExternalUrl>()?.toLocationDtos(),
            sizedImages = listOfNotNull(toCacheEntry(post_data_image_url, post_data_image_width, post_data_image_height)),
            publication = Activity2.New(post_publication_date, author, parent),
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
    }
}
