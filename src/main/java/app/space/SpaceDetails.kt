/*
 * Holds one row of a space lookup: the space's id, localized slug and title, site, permission
 * flags, membership, subscriptions, visibility, rendering type and navigation list, plus a second,
 * nullable id and slug pair. As a data class it gets equals, hashCode, copy and componentN over
 * all 26 constructor properties. Only toString is replaced, so printed values show query column
 * names instead of property names.
 */
package app.space

import app.storage.model.DbOptionalLocalizedString
import com.calvinor.android.features.navigation.data.model.DbNavigationNode as NavigationItem
import app.garrivio.DbDisplayType
import app.garrivio.DbSpaceMembership
import app.garrivio.DbSpaceSubscriptions
import app.garrivio.DbSpacesService as Service
import app.garrivio.DbPostType
import storage.common.DbRenderingType as DbRenderingType2
import storage.common.PageSite
import storage.common.SpaceVisibility

/**
 * Eight properties are non-null: id, slug, site, title, membership, subscriptions, visibility and
 * rendering type. Every other property, including each permission flag, may be null and has to be
 * handled by callers. In toString a null field prints as null, and lists and localized values
 * print through their own toString. For example, tags listOf("a", "b") with no thumbnail show as
 * space_tags=[a, b], space_thumbnail=null. The two alias properties appear as space_id_ and
 * space_slug_.
 */
data class SpaceDetails(
    val spaceId: String,
    val spaceSlug: DbOptionalLocalizedString,
    val spaceSite: PageSite,
    val spaceTitle: DbOptionalLocalizedString,
    val description: DbOptionalLocalizedString?,
    val enabledServices: List<Service>?,
    val enabledPostTypes: List<DbPostType>?,
    val tags: List<String>?,
    val thumbnail: String?,
    val thumbnailDisplayType: DbDisplayType?,
    val members: List<String>?,
    val spaceMyMembership: DbSpaceMembership,
    val canContribute: Boolean?,
    val canRequestMembership: Boolean?,
    val canSubscribe: Boolean?,
    val canMarkRelevant: Boolean?,
    val canPin: Boolean?,
    val canReadDescription: Boolean?,
    val canReadPosts: Boolean?,
    val spaceMySubscriptions: DbSpaceSubscriptions,
    val spaceVisibility: SpaceVisibility,
    val hasSecuredRepository: Boolean?,
    val spaceRenderingType: DbRenderingType2,
    val navigation: List<NavigationItem>?,
    val spaceIdAlias: String?,
    val spaceSlugAlias: String?,
) {
    // Printed with the column names of the query result
    override fun toString(): String =
        "SelectBySpaceIdentifier(space_id=" + spaceId + ", space_slug=" + spaceSlug + ", space_site=" + spaceSite +
            ", space_title=" + spaceTitle + ", space_description=" + description + ", space_enabled_services=" +
            enabledServices + ", space_enabled_post_types=" + enabledPostTypes + ", space_tags=" + tags +
            ", space_thumbnail=" + thumbnail + ", space_thumbnail_display_type=" + thumbnailDisplayType +
            ", space_members=" + members + ", space_my_membership=" + spaceMyMembership + ", space_can_contribute=" +
            canContribute + ", space_can_request_membership=" + canRequestMembership + ", space_can_subscribe=" +
            canSubscribe + ", space_can_mark_relevant=" + canMarkRelevant + ", space_can_pin=" + canPin +
            ", space_can_read_description=" + canReadDescription + ", space_can_read_posts=" + canReadPosts +
            ", space_my_subscriptions=" + spaceMySubscriptions + ", space_visibility=" + spaceVisibility +
            ", space_has_secured_repository=" + hasSecuredRepository + ", space_rendering_type=" + spaceRenderingType +
            ", space_navigation=" + navigation + ", space_id_=" + spaceIdAlias + ", space_slug_=" + spaceSlugAlias +
            ")"
}
