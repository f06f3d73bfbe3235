/*
 * Converts a content parent between its four domain variants and the stored DbParent. DbParent
 * records the variant as a type tag beside shared id, name, slug and thumbnail fields. Both
 * directions use exhaustive whens, so each variant maps to exactly one tag and back.
 */
package app.convert

import app.content13.CommunityId
import app.content13.ContentParent
import app.content13.SiteParentId
import app.content13.SpaceId
import app.content13.VideoGalleryId
import app.mapping7.mapAccessLevel
import app.mapping7.mapAccessLevelToDto
import storage.common.DbParent
import storage.common.DbParentType

fun ContentParent.toSite(): DbParent {
    val type = when (this) {
        is ContentParent.Community -> DbParentType.COMMUNITY
        is ContentParent.Space -> DbParentType.SPACE
        is ContentParent.VideoGallery -> DbParentType.VIDEO_GALLERY
        is ContentParent.SiteParent -> DbParentType.SITE_PARENT
    }
    // Only communities and spaces carry a visibility. Video galleries and site parents store null,
    // and reading them back ignores any stored visibility.
    val mappedVisibility = when (this) {
        is ContentParent.Community -> visibility?.mapAccessLevel()
        is ContentParent.Space -> visibility?.mapAccessLevel()
        else -> null
    }
    return DbParent(
        type = type,
        id = id.id,
        name = name,
        slug = slug,
        thumbnail = thumbnail,
        visibility = mappedVisibility
    )
}

/**
 * Every stored type maps to a parent.
 */
fun DbParent.toSiteDto(): ContentParent {
    return when (type) {
        // Each tag rewraps the raw id in its own id type, so the stored tag decides which id class
        // comes back.
        DbParentType.COMMUNITY -> ContentParent.Community(
            id = CommunityId(id = id),
            name = name,
            slug = slug,
            thumbnail = thumbnail,
            visibility = visibility?.mapAccessLevelToDto()
        )

        DbParentType.SPACE -> ContentParent.Space(
            id = SpaceId(id = id),
            name = name,
            slug = slug,
            thumbnail = thumbnail,
            visibility = visibility?.mapAccessLevelToDto()
        )

        DbParentType.VIDEO_GALLERY -> ContentParent.VideoGallery(
            id = VideoGalleryId(id = id),
            name = name,
            slug = slug,
            thumbnail = thumbnail
        )

        DbParentType.SITE_PARENT -> ContentParent.SiteParent(
            id = SiteParentId(id = id),
            name = name,
            slug = slug,
            thumbnail = thumbnail
        )
    }
}
