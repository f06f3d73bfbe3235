/*
 * Turns one server history record into a community, content or post ResourceItem, depending on its
 * resource type, or returns null so the caller can drop the record. Each branch reads the resource
 * preview and checks its mandatory fields in a fixed order. At the first missing field it reports
 * a mandatory-field error through submitErrorAndLog and returns null. The private helpers at the
 * end convert the nested content-type and container references. The site reference always becomes
 * a site origin, while a parent container gives an origin only when it is a community.
 */
package app.history.mapping

import app.chat.model.PostIdentifier
import app.community.select.CommunityRef
import app.community3.CommunityPrivacies
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.content5.ContentIdentifier
import app.error2.AppError
import app.error2.ErrorMonitorHolder
import app.error2.mandatoryFieldError
import app.locale.nullIfBlank
import app.resource.ResourceItem
import app.resource.ResourceItemContentType
import app.resource.ResourceOrigin
import app.result3.UserNameFormatter
import app.post.mapping.toPostType
import com.calvinor.android.http.model.ApiSavedItem as ApiHistoryItem
import logging.Logger
import mapping.LocalizedStringMapper
import mapping.UserReferenceMapper
import mapping.toDomain

/**
 * Maps a [ApiHistoryItem] to a [ResourceItem] domain model.
 */
fun ApiHistoryItem.toHistoryItem(
    organizationId: String,
    userImageUrlBuilder: UserNameFormatter,
): ResourceItem? {
    // A record with no resource type returns null without any error being recorded or logged,
    // unlike the missing fields checked below.
    val apiResourceType = resourceType ?: return null
    return when (apiResourceType) {
        ApiHistoryItem.ApiResourceType.COMMUNITY -> {
            // An id that nullIfBlank turns into null counts as missing, so a record whose preview
            // id is null gives no item.
            val communityId = resourcePreview.id.nullIfBlank()
            if (communityId == null) {
                // In this branch the first argument is null for the id check, because no id exists
                // yet; the later checks pass the community id instead. The content and post
                // branches pass the resource type name at every check.
                mandatoryFieldError(
                    null,
                    className = ApiHistoryItem::class.simpleName,
                    parameterName = "id",
                ).submitErrorAndLog()
                return null
            }
            val communityTitle = resourcePreview.title
                ?.let(LocalizedStringMapper::toDomainOrNull)
            if (communityTitle == null) {
                mandatoryFieldError(
                    communityId,
                    className = ApiHistoryItem::class.simpleName,
                    parameterName = "title",
                ).submitErrorAndLog()
                return null
            }
            // A null from either the absent field or toPrivacy leads to the same error, so the
            // record is dropped in both cases.
            val communityPrivacy = resourcePreview.communityPrivacy?.let(CommunityPrivacies::toPrivacy)
            if (communityPrivacy == null) {
                mandatoryFieldError(
                    communityId,
                    className = ApiHistoryItem::class.simpleName,
                    parameterName = "communityPrivacy",
                ).submitErrorAndLog()
                return null
            }
            // resourceItemId is the history record's own id, while communityId comes from the
            // preview id. The excerpt is optional and may stay null.
            ResourceItem.Community(
                resourceItemId = id,
                consultationDate = updatedAt,
                communityId = CommunityRef.ById(communityId),
                title = communityTitle,
                excerpt = resourcePreview.excerpt?.let(LocalizedStringMapper::toDomainOptional),
                thumbnailUrl = resourcePreview.thumbnailUrl,
                site = resourcePreview.siteReference.toContainerReference(),
                communityPrivacy = communityPrivacy,
            )
        }

        // The content checks run in the order id, title, publishedAt, contentType. Only the first
        // missing field is reported for a given record.
        ApiHistoryItem.ApiResourceType.CONTENT -> {
            val contentId = resourcePreview.id.nullIfBlank()
            if (contentId == null) {
                mandatoryFieldError(
                    apiResourceType.name,
                    className = ApiHistoryItem::class.simpleName,
                    parameterName = "id",
                ).submitErrorAndLog()
                return null
            }
            val contentTitle = resourcePreview.title
                ?.let(LocalizedStringMapper::toDomainOrNull)
            if (contentTitle == null) {
                mandatoryFieldError(
                    apiResourceType.name,
                    className = ApiHistoryItem::class.simpleName,
                    parameterName = "title",
                ).submitErrorAndLog()
                return null
            }
            // We log each time it encounters a `null` value.
            val contentPostPublicationDate = resourcePreview.publishedAt
            if (contentPostPublicationDate == null) {
                mandatoryFieldError(
                    apiResourceType.name,
                    className = ApiHistoryItem::class.simpleName,
                    parameterName = "publishedAt",
                ).submitErrorAndLog()
                return null
            }
            // toContentType itself never returns null, so this check fails only when the preview
            // has no content type.
            val contentType = resourcePreview.contentType?.toContentType()
            if (contentType == null) {
                mandatoryFieldError(
                    apiResourceType.name,
                    className = ApiHistoryItem::class.simpleName,
                    parameterName = "contentType",
                ).submitErrorAndLog()
                return null
            }
            ResourceItem.Content(
                resourceItemId = id,
                consultationDate = updatedAt,
                contentId = ContentIdentifier.ById(contentId),
                title = contentTitle,
                excerpt = resourcePreview.excerpt?.let(LocalizedStringMapper::toDomainOptional),
                thumbnailUrl = resourcePreview.thumbnailUrl,
                author = resourcePreview.authorReference?.let {
                    // Author is optional: with no author reference the item is still built, with a
                    // null author.
                    UserReferenceMapper.toUiUser(
                        reference = it,
                        organizationId = organizationId,
                        userImageUrlBuilder = userImageUrlBuilder,
                    )
                },
                site = resourcePreview.siteReference.toContainerReference(),
                publicationDate = contentPostPublicationDate,
                contentType = contentType,
            )
        }

        // Unlike the other branches, a post does not need a title; it is mapped optionally below.
        // It does need a publication date, a post type and a community as parent container.
        ApiHistoryItem.ApiResourceType.POST -> {
            val postId = resourcePreview.id.nullIfBlank()
            if (postId == null) {
                mandatoryFieldError(
                    apiResourceType.name,
                    className = ApiHistoryItem::class.simpleName,
                    parameterName = "id",
                ).submitErrorAndLog()
                return null
            }
            // We log each time it encounters a `null` value.
            val contentPostPublicationDate = resourcePreview.publishedAt
            if (contentPostPublicationDate == null) {
                mandatoryFieldError(
                    apiResourceType.name,
                    className = ApiHistoryItem::class.simpleName,
                    parameterName = "publishedAt",
                ).submitErrorAndLog()
                return null
            }
            // toPostType maps every type that the server sends, so only an absent post type counts as
            // missing.
            val postType = resourcePreview.postType?.toPostType()
            if (postType == null) {
                mandatoryFieldError(
                    apiResourceType.name,
                    className = ApiHistoryItem::class.simpleName,
                    parameterName = "postType",
                ).submitErrorAndLog()
                return null
            }
            // toParentContainer returns null when the container has no type or its type is CONTENT
            // or POST. Such posts are reported under parentContainerReference and dropped, even
            // though the reference itself is present.
            val communityReference = resourcePreview.parentContainerReference?.toParentContainer()
            if (communityReference == null) {
                mandatoryFieldError(
                    apiResourceType.name,
                    className = ApiHistoryItem::class.simpleName,
                    parameterName = "parentContainerReference",
                ).submitErrorAndLog()
                return null
            }
            // The post's space identifier is built from the parent community's id. For example, a
            // post with id p1 under community c7 becomes PostIdentifier(p1,
            // SpaceLocator.ById(SpaceId(c7))).
            ResourceItem.Post(
                resourceItemId = id,
                consultationDate = updatedAt,
                postId = PostIdentifier(
                    postId = postId,
                    spaceIdentifier = SpaceLocator.ById(id = SpaceId(id = communityReference.id)),
                ),
                title = resourcePreview.title?.let(LocalizedStringMapper::toDomainOptional),
                excerpt = resourcePreview.excerpt?.let(LocalizedStringMapper::toDomainOptional),
                author = resourcePreview.authorReference?.let {
                    UserReferenceMapper.toUiUser(
                        reference = it,
                        organizationId = organizationId,
                        userImageUrlBuilder = userImageUrlBuilder,
                    )
                },
                site = resourcePreview.siteReference.toContainerReference(),
                community = communityReference,
                publicationDate = contentPostPublicationDate,
                postType = postType,
            )
        }
    }
}

// region  Mappers
private fun ApiHistoryItem.ApiContentType.toContentType(): ResourceItemContentType {
    // The content type's id is passed through as is and only its name is converted. No field is
    // checked here, which is why the caller's null check covers only a missing content type.
    return ResourceItemContentType(
        id = this.id,
        name = this.name.toDomain(),
    )
}

private fun ApiHistoryItem.ApiParentContainerReference.toParentContainer(): ResourceOrigin? {
    // The when expression covers the null type and every enum constant, so a new resource type
    // forces this mapping to be updated.
    return when (type) {
        null -> null
        ApiHistoryItem.ApiResourceType.COMMUNITY -> ResourceOrigin.Community(
            id = this.id,
            title = this.title.toDomain(),
            slug = this.slug.toDomain(),
        )

        ApiHistoryItem.ApiResourceType.CONTENT,
        ApiHistoryItem.ApiResourceType.POST,
        -> null
    }
}

/**
 * The type field is ignored here: every site reference becomes a Site origin, whatever type it
 * carries.
 */
private fun ApiHistoryItem.ApiParentContainerReference.toContainerReference(): ResourceOrigin {
    return ResourceOrigin.Site(
        id = this.id,
        title = this.title.toDomain(),
        slug = this.slug.toDomain(),
    )
}

/** Records the error with the app's monitor, where one is set, and logs it. */
private fun AppError.submitErrorAndLog() {
    ErrorMonitorHolder.monitor?.record(this)
    Logger.error(toString())
}
// endregion
