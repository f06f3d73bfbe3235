package app.history.mapping

import app.chat.model.PostIdentifier
import app.community.select.CommunityRef
import app.community3.CommunityPrivacies
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.content5.ContentIdentifier
import app.error2.MandatoryFieldErrors
import app.locale.nullIfBlank
import app.resource.ResourceItem
import app.resource.ResourceItemContentType
import app.resource.ResourceOrigin
import app.result3.UserNameFormatter
import com.calvinor.android.http.model.ApiHistoryItem
import mapping.UserReferenceMapper
import mapping.toDomain
import mapping.toDomainOptional
import mapping.toDomainOrNull
import post.PostTypeMapper

/**
 * Maps a [ApiHistoryItem] to a [ResourceItem] domain model.
 */
fun ApiHistoryItem.toHistoryItem(
    organizationId: String,
    userImageUrlBuilder: UserNameFormatter,
): ResourceItem? {
    // Items with no resource type are dropped without logging. Only missing mandatory fields
    // inside a known type are reported.
    val apiResourceType = resourceType ?: return null
    // Each branch checks its mandatory fields in order and stops at the first one that is missing.
    // That field is logged once and the item becomes null, so a single history entry never
    // produces more than one error report.
    return when (apiResourceType) {
        ApiHistoryItem.ApiResourceType.COMMUNITY -> {
            // A blank id counts as missing, the same as null.
            val communityId = resourceInfo.id.nullIfBlank()
            if (communityId == null) {
                // For communities the community id is passed as the first argument, while the
                // CONTENT and POST branches pass the resource type name. Here it is null because
                // no id is known yet.
                MandatoryFieldErrors.mandatoryFieldError(
                    null,
                    className = ApiHistoryItem::class.simpleName,
                    fieldName = "id",
                ).submitErrorAndLog()
                return null
            }
            val communityTitle = resourceInfo.localizedResourceTitle
                ?.toDomainOrNull()
            if (communityTitle == null) {
                MandatoryFieldErrors.mandatoryFieldError(
                    communityId,
                    className = ApiHistoryItem::class.simpleName,
                    fieldName = "title",
                ).submitErrorAndLog()
                return null
            }
            // A privacy value that CommunityPrivacies cannot map counts as missing, the same as an
            // absent one.
            val communityPrivacy = resourceInfo.privacy?.let(CommunityPrivacies::toPrivacy)
            if (communityPrivacy == null) {
                MandatoryFieldErrors.mandatoryFieldError(
                    communityId,
                    className = ApiHistoryItem::class.simpleName,
                    fieldName = "communityPrivacy",
                ).submitErrorAndLog()
                return null
            }
            // Description and thumbnail are optional here, so their absence never drops the item.
            ResourceItem.CommunityItem(
                consultationDate = viewDate,
                lastUpdatedDate = modificationDate,
                communityRef = CommunityRef.ById(communityId),
                title = communityTitle,
                description = resourceInfo.localizedResourceDescription?.toDomainOptional(),
                thumbnailUrl = resourceInfo.thumbnailUrl,
                container = resourceInfo.containerReference.toContainerReference(),
                privacy = communityPrivacy,
            )
        }

        ApiHistoryItem.ApiResourceType.CONTENT -> {
            val contentId = resourceInfo.id.nullIfBlank()
            if (contentId == null) {
                MandatoryFieldErrors.mandatoryFieldError(
                    apiResourceType.name,
                    className = ApiHistoryItem::class.simpleName,
                    fieldName = "id",
                ).submitErrorAndLog()
                return null
            }
            val contentTitle = resourceInfo.localizedResourceTitle
                ?.toDomainOrNull()
            if (contentTitle == null) {
                MandatoryFieldErrors.mandatoryFieldError(
                    apiResourceType.name,
                    className = ApiHistoryItem::class.simpleName,
                    fieldName = "title",
                ).submitErrorAndLog()
                return null
            }
            // We log each time it encounters a `null` value.
            val contentPostPublicationDate = resourceInfo.contentPublicationDate
            if (contentPostPublicationDate == null) {
                MandatoryFieldErrors.mandatoryFieldError(
                    apiResourceType.name,
                    className = ApiHistoryItem::class.simpleName,
                    fieldName = "publishedAt",
                ).submitErrorAndLog()
                return null
            }
            // A content type whose name cannot be converted ends the whole mapping. Only a null
            // contentType is logged here.
            val contentType = resourceInfo.contentType?.toContentType()
            if (contentType == null) {
                MandatoryFieldErrors.mandatoryFieldError(
                    apiResourceType.name,
                    className = ApiHistoryItem::class.simpleName,
                    fieldName = "contentType",
                ).submitErrorAndLog()
                return null
            }
            ResourceItem.ContentItem(
                consultationDate = viewDate,
                lastUpdatedDate = modificationDate,
                contentIdentifier = ContentIdentifier.ById(contentId),
                title = contentTitle,
                description = resourceInfo.localizedResourceDescription?.toDomainOptional(),
                thumbnailUrl = resourceInfo.thumbnailUrl,
                contentAuthor = resourceInfo.author?.let {
                    UserReferenceMapper.toUiUser(
                        user = it,
                        organizationId = organizationId,
                        userImageUrlBuilder = userImageUrlBuilder,
                    )
                },
                container = resourceInfo.containerReference.toContainerReference(),
                contentPostPublicationDate = contentPostPublicationDate,
                contentType = contentType,
            )
        }

        // Unlike contents and communities, a post needs no title. The title is mapped as optional
        // further down, so an untitled post is still kept.
        ApiHistoryItem.ApiResourceType.POST -> {
            val postId = resourceInfo.id.nullIfBlank()
            if (postId == null) {
                MandatoryFieldErrors.mandatoryFieldError(
                    apiResourceType.name,
                    className = ApiHistoryItem::class.simpleName,
                    fieldName = "id",
                ).submitErrorAndLog()
                return null
            }
            // We log each time it encounters a `null` value.
            val contentPostPublicationDate = resourceInfo.contentPublicationDate
            if (contentPostPublicationDate == null) {
                MandatoryFieldErrors.mandatoryFieldError(
                    apiResourceType.name,
                    className = ApiHistoryItem::class.simpleName,
                    fieldName = "publishedAt",
                ).submitErrorAndLog()
                return null
            }
            // A post type that PostTypeMapper cannot map counts as missing, the same as an absent
            // one.
            val postType = resourceInfo.postType?.let(PostTypeMapper::toPostType)
            if (postType == null) {
                MandatoryFieldErrors.mandatoryFieldError(
                    apiResourceType.name,
                    className = ApiHistoryItem::class.simpleName,
                    fieldName = "postType",
                ).submitErrorAndLog()
                return null
            }
            // A post is addressed through its community, so the parent's id becomes the SpaceId in
            // the PostIdentifier. A missing parent, or one whose type is not COMMUNITY, drops the
            // post.
            val communityReference = resourceInfo.parentContainerReference?.toParentContainer()
            if (communityReference == null) {
                MandatoryFieldErrors.mandatoryFieldError(
                    apiResourceType.name,
                    className = ApiHistoryItem::class.simpleName,
                    fieldName = "parentContainerReference",
                ).submitErrorAndLog()
                return null
            }
            ResourceItem.PostItem(
                consultationDate = viewDate,
                lastUpdatedDate = modificationDate,
                postIdentifier = PostIdentifier(
                    postId = postId,
                    communityLocator = SpaceLocator.ById(spaceId = SpaceId(rawId = communityReference.id)),
                ),
                title = resourceInfo.localizedResourceTitle?.toDomainOptional(),
                description = resourceInfo.localizedResourceDescription?.toDomainOptional(),
                postAuthor = resourceInfo.author?.let {
                    UserReferenceMapper.toUiUser(
                        user = it,
                        organizationId = organizationId,
                        userImageUrlBuilder = userImageUrlBuilder,
                    )
                },
                container = resourceInfo.containerReference.toContainerReference(),
                parentContainer = communityReference,
                contentPostPublicationDate = contentPostPublicationDate,
                postType = postType,
            )
        }
    }
}

// region  Mappers
private fun ApiHistoryItem.ApiContentType.toContentType(): ResourceItemContentType {
    return ResourceItemContentType(
        id = this.id,
        localizedName = this.name.toDomain(),
    )
}

/**
 * Only a COMMUNITY parent yields a value; a null type, or a CONTENT or POST parent, maps to null,
 * which makes the POST branch drop the whole item.
 */
private fun ApiHistoryItem.ApiParentContainerReference.toParentContainer(): ResourceOrigin? {
    return when (type) {
        null -> null
        ApiHistoryItem.ApiResourceType.COMMUNITY -> ResourceOrigin.Community(
            id = this.id,
            localizedName = this.localizedName.toDomain(),
            localizedTypeName = this.localizedTypeName.toDomain(),
        )

        // Listing these cases instead of using else keeps the when exhaustive. A new resource type
        // will then fail to compile until it is handled here.
        ApiHistoryItem.ApiResourceType.CONTENT,
        ApiHistoryItem.ApiResourceType.POST,
        -> null
    }
}

/**
 * Every container reference maps to a Site origin, whatever its type field says, so communities,
 * contents and posts all get a Site container.
 */
private fun ApiHistoryItem.ApiParentContainerReference.toContainerReference(): ResourceOrigin {
    return ResourceOrigin.Site(
        id = this.id,
        localizedName = this.localizedName.toDomain(),
        localizedTypeName = this.localizedTypeName.toDomain(),
    )
}
// endregion
