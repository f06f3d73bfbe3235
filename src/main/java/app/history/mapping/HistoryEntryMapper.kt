/*
 * Converts history entries between the domain ResourceItem model and the DbHistoryEntry storage
 * row, in both directions. Writing flattens each subtype's fields into one shared
 * DbResourceItemAdditionalData record, leaves the fields that subtype lacks null, and tags the row
 * with a DbResourceItemType. Reading switches on that tag, converts the stored fields back, and
 * rebuilds the matching subtype only when all the fields that subtype requires are present. The
 * two functions must stay in step, because a field written under one tag is only read back under
 * the same tag.
 */
package app.history.mapping

import app.chat.model.PostIdentifier
import app.community.mapping2.toDbPostType
import app.community.mapping2.toPostType
import app.community.select.CommunityRef
import app.community2.toCommunityPrivacy
import app.community2.toDbCommunityPrivacy
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.content5.ContentIdentifier
import app.database.mapper.toContainerReference
import app.database.mapper.toContentType
import app.database.mapper.toDbContainerReference
import app.database.mapper.toDbContentType
import app.db2.toDbOptionalLocalizedString
import app.db2.toLocalizedText
import app.db2.toNullableLocalizedString
import app.db2.toOptionalLocalizedStringModel
import app.db2.toTextModel
import logging.Logger
import app.mapper4.toDbUserSimple
import app.mapper4.toUserSimple
import app.resource.ResourceItem
import com.calvinor.android.database.model.DbResourceItemAdditionalData
import com.calvinor.android.database.model.DbResourceItemType
import history.DbHistoryEntry

/**
 * Builds the storage row for one item; organizationId and ownerId come from the caller rather than
 * from the item. The id column holds the subtype's own identifier (the community id, the post id
 * or the content id), so it only has meaning together with type. The when is an expression with no
 * else branch, so the compiler requires these branches to cover every ResourceItem subtype.
 */
internal fun ResourceItem.toDbEntry(
    organizationId: String,
    ownerId: String,
): DbHistoryEntry =
    when (val resourceItem = this) {
        is ResourceItem.Community -> DbHistoryEntry(
            resourceItemId = resourceItem.resourceItemId,
            organizationId = organizationId,
            ownerId = ownerId,
            id = resourceItem.communityId.id,
            consultationDate = resourceItem.consultationDate.toTextModel(),
            type = DbResourceItemType.COMMUNITY,
            additionalData = DbResourceItemAdditionalData(
                author = null,
                community = null,
                communityPrivacy = resourceItem.communityPrivacy.toDbCommunityPrivacy(),
                contentType = null,
                excerpt = resourceItem.excerpt?.toDbOptionalLocalizedString(),
                postType = null,
                publicationDate = null,
                site = resourceItem.site.toDbContainerReference(),
                title = resourceItem.title.toDbOptionalLocalizedString(),
                thumbnailUrl = resourceItem.thumbnailUrl,
            ),
        )

        is ResourceItem.Post -> DbHistoryEntry(
            resourceItemId = resourceItem.resourceItemId,
            organizationId = organizationId,
            ownerId = ownerId,
            id = resourceItem.postId.postId,
            consultationDate = resourceItem.consultationDate.toTextModel(),
            type = DbResourceItemType.POST,
            additionalData = DbResourceItemAdditionalData(
                author = resourceItem.author?.toDbUserSimple(),
                community = resourceItem.community.toDbContainerReference(),
                communityPrivacy = null,
                contentType = null,
                excerpt = resourceItem.excerpt?.toDbOptionalLocalizedString(),
                postType = resourceItem.postType.toDbPostType(),
                publicationDate = resourceItem.publicationDate?.toTextModel(),
                site = resourceItem.site.toDbContainerReference(),
                title = resourceItem.title?.toDbOptionalLocalizedString(),
                thumbnailUrl = null,
            ),
        )

        is ResourceItem.Content -> DbHistoryEntry(
            resourceItemId = resourceItem.resourceItemId,
            organizationId = organizationId,
            ownerId = ownerId,
            id = resourceItem.contentId.id,
            consultationDate = resourceItem.consultationDate.toTextModel(),
            type = DbResourceItemType.CONTENT,
            additionalData = DbResourceItemAdditionalData(
                author = resourceItem.author?.toDbUserSimple(),
                community = null,
                communityPrivacy = null,
                excerpt = resourceItem.excerpt?.toDbOptionalLocalizedString(),
                postType = null,
                publicationDate = resourceItem.publicationDate?.toTextModel(),
                site = resourceItem.site.toDbContainerReference(),
                title = resourceItem.title.toDbOptionalLocalizedString(),
                thumbnailUrl = resourceItem.thumbnailUrl,
                contentType = resourceItem.contentType.toDbContentType(),
            ),
        )
    }

// Returns null when the stored entry lacks data required for its type.
internal fun DbHistoryEntry.toDomainEntry(): ResourceItem? =
    when (type) {
        // A community row needs title, site and privacy, while excerpt and thumbnail stay
        // optional. Whatever form of CommunityRef was written, the id column is read back as
        // CommunityRef.ById.
        DbResourceItemType.COMMUNITY -> {
            val title = additionalData?.title?.toNullableLocalizedString()
            val communityContainerReference = additionalData?.site?.toContainerReference()
            val communityPrivacy = additionalData?.communityPrivacy?.toCommunityPrivacy()
            // The checks run in order and stop at the first missing field, so a row lacking both
            // title and site logs only the missing title.
            when {
                title == null -> {
                    Logger.log("DbHistoryEntry with resource_item_id=$resourceItemId is community type but doesn’t have a title")
                    null
                }
                communityContainerReference == null -> {
                    Logger.log("DbHistoryEntry with resource_item_id=$resourceItemId is community type but doesn’t have a site")
                    null
                }
                communityPrivacy == null -> {
                    Logger.log("DbHistoryEntry with resource_item_id=$resourceItemId is community type but doesn’t have a privacy")
                    null
                }
                else -> ResourceItem.Community(
                    resourceItemId = resourceItemId,
                    consultationDate = consultationDate.toLocalizedText(),
                    communityId = CommunityRef.ById(id),
                    title = title,
                    excerpt = additionalData?.excerpt?.toOptionalLocalizedStringModel(),
                    thumbnailUrl = additionalData?.thumbnailUrl,
                    site = communityContainerReference,
                    communityPrivacy = communityPrivacy,
                )
            }
        }
        // A content row needs title, site, publicationDate and contentType, while author, excerpt
        // and thumbnail may be absent. toDbEntry writes publicationDate only when the item has
        // one, so a content item saved without it is not rebuilt on read. The id column comes back
        // as ContentIdentifier.ById.
        DbResourceItemType.CONTENT -> {
            val title = additionalData?.title?.toNullableLocalizedString()
            val site = additionalData?.site?.toContainerReference()
            // The stored date is turned back into a localized text value with toLocalizedText, the
            // reverse of the toTextModel call used when writing.
            val publicationDate = additionalData?.publicationDate?.toLocalizedText()
            val contentType = additionalData?.contentType?.toContentType()
            when {
                title == null -> {
                    Logger.log("DbHistoryEntry with resource_item_id=$resourceItemId is content type but doesn’t have a title")
                    null
                }
                site == null -> {
                    Logger.log("DbHistoryEntry with resource_item_id=$resourceItemId is content type but doesn’t have a site")
                    null
                }
                publicationDate == null -> {
                    Logger.log("DbHistoryEntry with resource_item_id=$resourceItemId is content type but doesn’t have a publicationDate")
                    null
                }
                contentType == null -> {
                    Logger.log("DbHistoryEntry with resource_item_id=$resourceItemId is content type but doesn’t have a contentType")
                    null
                }
                else -> ResourceItem.Content(
                    resourceItemId = resourceItemId,
                    consultationDate = consultationDate.toLocalizedText(),
                    contentId = ContentIdentifier.ById(id),
                    title = title,
                    excerpt = additionalData?.excerpt?.toOptionalLocalizedStringModel(),
                    thumbnailUrl = additionalData?.thumbnailUrl,
                    author = additionalData?.author?.toUserSimple(),
                    site = site,
                    publicationDate = publicationDate,
                    contentType = contentType,
                )
            }
        }
        // A post row needs site, community, publicationDate and postType, while title, excerpt and
        // author may be absent. Thumbnail is neither written nor read for posts.
        DbResourceItemType.POST -> {
            val site = additionalData?.site?.toContainerReference()
            // The community reference is required because the post identifier is rebuilt from it.
            // The stored id becomes postId, and the community's id becomes the SpaceId inside a
            // SpaceLocator.ById. For example, a row with id p1 and community id c9 yields
            // PostIdentifier(postId = p1, space c9).
            val community = additionalData?.community?.toContainerReference()
            val postType = additionalData?.postType?.toPostType()
            // As with content, a post written with a null publicationDate has nothing stored here,
            // so the check below drops it on read.
            val publicationDate = additionalData?.publicationDate?.toLocalizedText()
            when {
                site == null -> {
                    Logger.log("DbHistoryEntry with resource_item_id=$resourceItemId is post type but doesn’t have a site")
                    null
                }
                community == null -> {
                    Logger.log("DbHistoryEntry with resource_item_id=$resourceItemId is post type but doesn’t have a community")
                    null
                }
                publicationDate == null -> {
                    Logger.log("DbHistoryEntry with resource_item_id=$resourceItemId is post type but doesn’t have a publicationDate")
                    null
                }
                postType == null -> {
                    Logger.log("DbHistoryEntry with resource_item_id=$resourceItemId is post type but doesn’t have a postType")
                    null
                }
                else -> ResourceItem.Post(
                    resourceItemId = resourceItemId,
                    consultationDate = consultationDate.toLocalizedText(),
                    postId = PostIdentifier(postId = id, SpaceLocator.ById(SpaceId(community.id))),
                    title = additionalData?.title?.toOptionalLocalizedStringModel(),
                    excerpt = additionalData?.excerpt?.toOptionalLocalizedStringModel(),
                    author = additionalData?.author?.toUserSimple(),
                    site = site,
                    community = community,
                    publicationDate = publicationDate,
                    postType = postType,
                )
            }
        }
        // Rows tagged UNKNOWN, or with no type at all, are returned as null without a log line,
        // unlike the missing-field cases above.
        DbResourceItemType.UNKNOWN,
        null,
        -> null
    }
