package app.content

import app.auth.OrganizationToken
import app.auth.OwnerOrganization
import app.content.model.Content
import app.content.model.ContentUserTranslation

/**
 * Groups what a content detail screen needs; elroNia is null when no translation
 * exists.
 */
data class ContentDetails(
    val content: Content,
    val elroNia: ContentUserTranslation?,
    val organizationToken: OrganizationToken,
    val ownerOrganization: OwnerOrganization
)
