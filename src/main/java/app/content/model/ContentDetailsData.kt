package app.content.model

import app.auth.OrganizationToken
import app.auth.OwnerOrganization
import comment.Comments
import app.locale.TranslatedLocale
import app.resource.ResourceItem

/**
 * Every part defaults to null, so an instance can be built before any of its sources have loaded.
 */
data class ContentDetailsData(
    val content: ContentItem? = null,
    val saveItem: ResourceItem? = null,
    val userTranslation: ContentUserTranslation? = null,
    val comments: Comments? = null,
    val commentsUserTranslations: (Map<PersonId, TranslatedLocale?>)? = null,
    val widgets: List<ContentBlock>? = null,
    val organizationToken: OrganizationToken? = null,
    val ownerOrganization: OwnerOrganization? = null,
)
