/*
 * Converts saved-item API records into domain resource items, choosing a content, post or
 * community item from the record's resource type. Each branch checks its mandatory preview fields
 * one at a time and stops at the first missing one, reporting it and returning null, while
 * optional fields simply map to null. The site reference always becomes a site origin, whereas a
 * post's parent container becomes a site or community origin according to its own type.
 */
package app.savedItems.mapper

import app.community.select.CommunityRef
import app.community3.CommunityPrivacies
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.content5.ContentIdentifier
import app.chat.model.PostIdentifier
import app.error2.ErrorMonitorHolder
import app.error2.MandatoryFieldErrors
import app.locale.nullIfBlank
import app.post.mapper.PostTypeMapper
import app.resource.ResourceItem
import app.resource.ResourceItemContentType
import app.resource.ResourceOrigin
import app.result3.UserNameFormatter
import com.calvinor.android.http.model.ApiSavedItem
import mapping.LocalizedStringMapper
import mapping.UserReferenceMapper

private fun mapContentType(item: ApiSavedItem.ApiContentType): ResourceItemContentType {
    return ResourceItemContentType(
        id = item.id,
        title = LocalizedStringMapper.toDomain(item.name)
    )
}

/**
 * Only post and community parents yield an origin. A parent with no type or of CONTENT type yields
 * null, which the POST branch of toSavedItem reports as a missing parentContainerReference even
 * though the reference itself was sent.
 */
private fun mapParentReference(item: ApiSavedItem.ApiParentContainerReference): ResourceOrigin? {
    val parentContainerType = item.type ?: return null
    return when (parentContainerType) {
        ApiSavedItem.ApiResourceType.CONTENT -> null
        ApiSavedItem.ApiResourceType.POST -> {
            ResourceOrigin.Site(
                uid = item.id,
                title = LocalizedStringMapper.toDomain(item.title),
                slug = LocalizedStringMapper.toDomain(item.slug)
            )
        }
        ApiSavedItem.ApiResourceType.COMMUNITY -> {
            ResourceOrigin.Community(
                uid = item.id,
                title = LocalizedStringMapper.toDomain(item.title),
                slug = LocalizedStringMapper.toDomain(item.slug)
            )
        }
    }
}

/**
 * Returns null when the resource type is unknown; when a mandatory field is missing it also
 * reports the missing field before returning null.
 */
fun ApiSavedItem.toSavedItem(organizationId: String, userImageUrlBuilder: UserNameFormatter): ResourceItem? {
    // A missing resource type returns null silently: nothing is reported, unlike the field checks
    // below.
    val type = resourceType ?: return null

    // This when is an expression over the enum, as is the one in mapParentReference, so a new
    // ApiResourceType value will not compile until it gets a branch in both.
    return when (type) {
        ApiSavedItem.ApiResourceType.CONTENT -> {
            // Checks run in order, and the first failure returns from toSavedItem itself, because
            // return inside run exits the enclosing function; at most one missing field is
            // reported per record. The id check passes id = null because no usable id exists yet,
            // while later checks tag the report with contentId.
            val contentId = resourcePreview.id.nullIfBlank() ?: run {
                val error = MandatoryFieldErrors.missingField(
                    id = null,
                    className = ApiSavedItem::class.simpleName,
                    fieldName = "id"
                )
                ErrorMonitorHolder.monitor?.report(error)
                // Each failure goes to the monitor only when one is set, and to qb1.a_2.a.h as
                // text in every case.
                qb1.a_2.a.h(error.toString())
                return null
            }
            val contentTitle = resourcePreview.title?.let(LocalizedStringMapper::toDomainOrNull) ?: run {
                val error = MandatoryFieldErrors.missingField(
                    id = contentId,
                    className = ApiSavedItem::class.simpleName,
                    fieldName = "title"
                )
                ErrorMonitorHolder.monitor?.report(error)
                qb1.a_2.a.h(error.toString())
                return null
            }
            // Example: preview id 42 with a title but no contentType reports missingField(id = 42,
            // fieldName = contentType), and the whole record maps to null.
            val contentType = resourcePreview.contentType?.let(::mapContentType) ?: run {
                val error = MandatoryFieldErrors.missingField(
                    id = contentId,
                    className = ApiSavedItem::class.simpleName,
                    fieldName = "contentType"
                )
                ErrorMonitorHolder.monitor?.report(error)
                qb1.a_2.a.h(error.toString())
                return null
            }

            // id and updatedAt come from the saved-item record, whereas the content identifier
            // uses the preview id, so the two ids can differ. The origin is always a site built
            // from the preview's site reference.
            ResourceItem.ContentItem(
                id = id,
                updatedAt = updatedAt,
                content = ContentIdentifier.ById(contentId),
                label = contentType,
                description = resourcePreview.description?.let(LocalizedStringMapper::toDomainOptional),
                iconUrl = resourcePreview.iconUrl,
                author = resourcePreview.author?.let { UserReferenceMapper.toUiUser(it, organizationId, userImageUrlBuilder) },
                origin = toBasicParentReference(resourcePreview.siteReference),
                coverUrl = resourcePreview.coverUrl,
                title = contentTitle
            )
        }
        ApiSavedItem.ApiResourceType.POST -> {
            val postId = resourcePreview.id.nullIfBlank() ?: run {
                val error = MandatoryFieldErrors.missingField(
                    id = null,
                    className = ApiSavedItem::class.simpleName,
                    fieldName = "id"
                )
                ErrorMonitorHolder.monitor?.report(error)
                qb1.a_2.a.h(error.toString())
                return null
            }
            // Post type and parent container are mandatory here, while the title is optional and
            // may map to a null name.
            val postType = resourcePreview.postType?.let(PostTypeMapper::toDomain) ?: run {
                val error = MandatoryFieldErrors.missingField(
                    id = postId,
                    className = ApiSavedItem::class.simpleName,
                    fieldName = "postType"
                )
                ErrorMonitorHolder.monitor?.report(error)
                qb1.a_2.a.h(error.toString())
                return null
            }
            // Only a POST or COMMUNITY parent passes; any other parent falls into this report.
            val origin = resourcePreview.parentContainerReference?.let(::mapParentReference) ?: run {
                val error = MandatoryFieldErrors.missingField(
                    id = postId,
                    className = ApiSavedItem::class.simpleName,
                    fieldName = "parentContainerReference"
                )
                ErrorMonitorHolder.monitor?.report(error)
                qb1.a_2.a.h(error.toString())
                return null
            }

            // The mapped parent's id becomes the post's space locator, so the identifier follows
            // the parent container, while spaceReference separately holds the site reference.
            ResourceItem.PostItem(
                id = id,
                updatedAt = updatedAt,
                identifier = PostIdentifier(
                    postId = postId,
                    community = SpaceLocator.ById(SpaceId(origin.id))
                ),
                name = resourcePreview.title?.let(LocalizedStringMapper::toDomainOptional),
                description = resourcePreview.description?.let(LocalizedStringMapper::toDomainOptional),
                author = resourcePreview.author?.let { UserReferenceMapper.toUiUser(it, organizationId, userImageUrlBuilder) },
                spaceReference = toBasicParentReference(resourcePreview.siteReference),
                origin = origin,
                coverUrl = resourcePreview.coverUrl,
                type = postType
            )
        }
        ApiSavedItem.ApiResourceType.COMMUNITY -> {
            val communityId = resourcePreview.id.nullIfBlank() ?: run {
                val error = MandatoryFieldErrors.missingField(
                    id = null,
                    className = ApiSavedItem::class.simpleName,
                    fieldName = "id"
                )
                ErrorMonitorHolder.monitor?.report(error)
                qb1.a_2.a.h(error.toString())
                return null
            }
            // Community checks follow the same order as the content checks: id, then title, then
            // privacy, each tagged with communityId once it is known.
            val communityName = resourcePreview.title?.let(LocalizedStringMapper::toDomainOrNull) ?: run {
                val error = MandatoryFieldErrors.missingField(
                    id = communityId,
                    className = ApiSavedItem::class.simpleName,
                    fieldName = "title"
                )
                ErrorMonitorHolder.monitor?.report(error)
                qb1.a_2.a.h(error.toString())
                return null
            }
            // A privacy value that CommunityPrivacies.toPrivacy maps to null is also reported as
            // missing.
            val communityPrivacy = resourcePreview.communityPrivacy?.let(CommunityPrivacies::toPrivacy) ?: run {
                val error = MandatoryFieldErrors.missingField(
                    id = communityId,
                    className = ApiSavedItem::class.simpleName,
                    fieldName = "communityPrivacy"
                )
                ErrorMonitorHolder.monitor?.report(error)
                qb1.a_2.a.h(error.toString())
                return null
            }

            ResourceItem.CommunityItem(
                id = id,
                updatedAt = updatedAt,
                community = CommunityRef.ById(communityId),
                name = communityName,
                description = resourcePreview.description?.let(LocalizedStringMapper::toDomainOptional),
                iconUrl = resourcePreview.iconUrl,
                origin = toBasicParentReference(resourcePreview.siteReference),
                privacy = communityPrivacy
            )
        }
    }
}

/**
 * Always builds a site origin, whatever the reference's type. It is used for content and community
 * origins and for a post's spaceReference.
 */
private fun toBasicParentReference(item: ApiSavedItem.ApiParentContainerReference): ResourceOrigin {
    return ResourceOrigin.Site(
        uid = item.id,
        title = LocalizedStringMapper.toDomain(item.title),
        slug = LocalizedStringMapper.toDomain(item.slug)
    )
}
