/*
 * Moves saved items between their in-memory form and the device's stored entry. toSavedItemEntry
 * writes one entry per item, tagging it with its type and the organization and owner it belongs
 * to, and packs the variant's details into one shared additional-data record. toResourceItem reads
 * that record back by the stored type and rebuilds the same variant. The two methods must agree on
 * which fields each type fills, because a field written as null for a type cannot be read back for
 * it. Entries whose required fields are gone are logged through missing.
 */
package saveditemmapper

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
import app.mapper4.toDbUserSimple
import app.mapper4.toUserSimple
import app.resource.ResourceItem
import app.saveditem.SavedItemEntry
import com.calvinor.android.database.model.DbResourceItemAdditionalData
import com.calvinor.android.database.model.DbResourceItemType
import logging.Logger

/**
 * Converts a saved [ResourceItem] to its stored entry and back, as the history's entries are kept;
 * an entry that lacks what its type needs is read as null.
 */
internal object SavedItemEntryMapper {

    /**
     * Each variant fills only the additional-data fields its type carries and writes null for the
     * rest: a community keeps its privacy and thumbnail, a post its community and post type, and a
     * content item its content type; posts and content also keep their author and publication
     * date. The entry's id is the variant's own id, and the consultation date is stored as text.
     */
    fun toSavedItemEntry(item: ResourceItem, organizationId: String, ownerId: String): SavedItemEntry =
        when (item) {
            is ResourceItem.Community -> SavedItemEntry(
                resource_item_id = item.resourceItemId,
                organization_id = organizationId,
                owner_id = ownerId,
                id = item.communityId.id,
                consultation_date = item.consultationDate.toTextModel(),
                resourceItemType = DbResourceItemType.COMMUNITY,
                additionalData = DbResourceItemAdditionalData(
                    author = null,
                    community = null,
                    communityPrivacy = item.communityPrivacy.toDbCommunityPrivacy(),
                    contentType = null,
                    excerpt = item.excerpt?.toDbOptionalLocalizedString(),
                    postType = null,
                    publicationDate = null,
                    site = item.site.toDbContainerReference(),
                    thumbnailUrl = item.thumbnailUrl,
                    title = item.title.toDbOptionalLocalizedString(),
                ),
            )

            is ResourceItem.Post -> SavedItemEntry(
                resource_item_id = item.resourceItemId,
                organization_id = organizationId,
                owner_id = ownerId,
                id = item.postId.postId,
                consultation_date = item.consultationDate.toTextModel(),
                resourceItemType = DbResourceItemType.POST,
                additionalData = DbResourceItemAdditionalData(
                    author = item.author?.toDbUserSimple(),
                    community = item.community.toDbContainerReference(),
                    communityPrivacy = null,
                    contentType = null,
                    excerpt = item.excerpt?.toDbOptionalLocalizedString(),
                    postType = item.postType.toDbPostType(),
                    publicationDate = item.publicationDate?.toTextModel(),
                    site = item.site.toDbContainerReference(),
                    thumbnailUrl = null,
                    title = item.title?.toDbOptionalLocalizedString(),
                ),
            )

            is ResourceItem.Content -> SavedItemEntry(
                resource_item_id = item.resourceItemId,
                organization_id = organizationId,
                owner_id = ownerId,
                id = item.contentId.id,
                consultation_date = item.consultationDate.toTextModel(),
                resourceItemType = DbResourceItemType.CONTENT,
                additionalData = DbResourceItemAdditionalData(
                    author = item.author?.toDbUserSimple(),
                    community = null,
                    communityPrivacy = null,
                    contentType = item.contentType.toDbContentType(),
                    excerpt = item.excerpt?.toDbOptionalLocalizedString(),
                    postType = null,
                    publicationDate = item.publicationDate?.toTextModel(),
                    site = item.site.toDbContainerReference(),
                    thumbnailUrl = item.thumbnailUrl,
                    title = item.title.toDbOptionalLocalizedString(),
                ),
            )
        }

    /**
     * Converts first the fields a variant cannot be built without. When any of them is null, it
     * logs the entry and returns null through missing instead of failing; excerpt, thumbnail,
     * author and publication date stay optional and pass through as null.
     */
    fun toResourceItem(entry: SavedItemEntry): ResourceItem? {
        val data = entry.additionalData
        return when (entry.resourceItemType) {
            DbResourceItemType.COMMUNITY -> {
                // Each of these is null when the entry has no additional data or lacks that field,
                // so the one null check below covers both cases.
                val title = data?.title?.toNullableLocalizedString()
                val site = data?.site?.toContainerReference()
                val privacy = data?.communityPrivacy?.toCommunityPrivacy()
                // For example, a COMMUNITY entry stored with a title and privacy but no site
                // leaves site null, so it is logged as a community entry and read as null.
                if (title == null || site == null || privacy == null) {
                    missing(entry, "community")
                } else {
                    // The community is rebuilt as referred to by id, from the id toSavedItemEntry
                    // stored; the item's resourceItemId and consultation date come straight from
                    // the entry's columns.
                    ResourceItem.Community(
                        resourceItemId = entry.resource_item_id,
                        consultationDate = entry.consultation_date.toLocalizedText(),
                        communityId = CommunityRef.ById(entry.id),
                        title = title,
                        excerpt = data.excerpt?.toOptionalLocalizedStringModel(),
                        thumbnailUrl = data.thumbnailUrl,
                        site = site,
                        communityPrivacy = privacy,
                    )
                }
            }

            // Content needs a title, a site and a content type; its author and publication date
            // may be missing.
            DbResourceItemType.CONTENT -> {
                val title = data?.title?.toNullableLocalizedString()
                val site = data?.site?.toContainerReference()
                val contentType = data?.contentType?.toContentType()
                if (title == null || site == null || contentType == null) {
                    missing(entry, "content")
                } else {
                    ResourceItem.Content(
                        resourceItemId = entry.resource_item_id,
                        consultationDate = entry.consultation_date.toLocalizedText(),
                        contentId = ContentIdentifier.ById(entry.id),
                        title = title,
                        excerpt = data.excerpt?.toOptionalLocalizedStringModel(),
                        thumbnailUrl = data.thumbnailUrl,
                        author = data.author?.toUserSimple(),
                        site = site,
                        publicationDate = data.publicationDate?.toLocalizedText(),
                        contentType = contentType,
                    )
                }
            }

            // A post is addressed through its community, so one stored without it is dropped.
            DbResourceItemType.POST -> {
                // Unlike the other types, a post's title is optional, matching toSavedItemEntry
                // writing it through a null check; its site, community and post type are required.
                val site = data?.site?.toContainerReference()
                val community = data?.community?.toContainerReference()
                val postType = data?.postType?.toPostType()
                if (site == null || community == null || postType == null) {
                    missing(entry, "post")
                } else {
                    // The post identifier is rebuilt from the stored id, with the stored
                    // community's id as its space, since the entry keeps no separate space id.
                    ResourceItem.Post(
                        resourceItemId = entry.resource_item_id,
                        consultationDate = entry.consultation_date.toLocalizedText(),
                        postId = PostIdentifier(postId = entry.id, SpaceLocator.ById(SpaceId(community.id))),
                        title = data.title?.toOptionalLocalizedStringModel(),
                        excerpt = data.excerpt?.toOptionalLocalizedStringModel(),
                        author = data.author?.toUserSimple(),
                        site = site,
                        community = community,
                        publicationDate = data.publicationDate?.toLocalizedText(),
                        postType = postType,
                    )
                }
            }

            // An UNKNOWN type or a missing type gives null without a log line, unlike entries that
            // fail in missing.
            DbResourceItemType.UNKNOWN, null -> null
        }
    }

    /**
     * Logs which entry failed and under which type it was read, then returns null so each branch
     * can end with this call as its value.
     */
    private fun missing(entry: SavedItemEntry, type: String): ResourceItem? {
        Logger.log("SavedItemEntry with resource_item_id=${entry.resource_item_id} is $type type but lacks its data")
        return null
    }
}
