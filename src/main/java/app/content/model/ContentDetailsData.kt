/*
 * Gathers what a content item's details need: the item, its saved state, translations of the item
 * and its comments, widgets, and organization details.
 */
package app.content.model

import app.auth.OrganizationToken
import app.auth.OwnerOrganization
import com.calvinor.android.features.contentlegacy.CommentUserTranslation
import comment.Comments
import app.resource.ResourceItem

/**
 * Every field defaults to null, so callers can build it with only the parts they have.
 */
data class ContentDetailsData(
    val content: ContentItem? = null,
    val saveItem: ResourceItem? = null,
    val userTranslation: ContentUserTranslation? = null,
    val comments: Comments? = null,
    val commentsUserTranslations: (Map<String, CommentUserTranslation>)? = null,
    val widgets: List<StatefulWidget>? = null,
    val organizationToken: OrganizationToken? = null,
    val ownerOrganization: OwnerOrganization? = null,
)
