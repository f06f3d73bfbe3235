package app.space

import app.garrivio.DbDisplayType
import app.garrivio.DbSpaceMembership
import app.garrivio.DbSpaceSubscriptions
import app.storage.model.DbOptionalLocalizedString
import i9.b_2
import storage.common.DbBlockType
import storage.common.DbRenderingType as DbRenderingType2
import storage.common.PageSite
import storage.common.SpaceVisibility

/**
 * One stored space row. Identity, slug, title, site, membership, subscriptions, visibility and
 * rendering type are always present. Every other field is nullable, so null means the value is
 * absent and is not the same as an empty list or false. As a data class, two rows are equal only
 * when every field matches, list contents included.
 */
data class DbSpace(
        val space_type: DbBlockType?,
        val space_id: String,
        val space_slug: DbOptionalLocalizedString,
        val space_site: PageSite,
        val space_title: DbOptionalLocalizedString,
        val space_description: DbOptionalLocalizedString?,
        val space_enabled_services: List<Service>?,
        val space_enabled_post_types: List<PostType>?,
        val space_tags: List<String>?,
        val space_thumbnail: String?,
        val space_thumbnail_display_type: DbDisplayType?,
        val space_members: List<String>?,
        val space_my_membership: DbSpaceMembership,
        val space_can_contribute: Boolean?,
        val space_can_request_membership: Boolean?,
        val space_can_subscribe: Boolean?,
        val space_can_mark_relevant: Boolean?,
        val space_can_pin: Boolean?,
        val space_can_read_description: Boolean?,
        val space_can_read_posts: Boolean?,
        val space_my_subscriptions: DbSpaceSubscriptions,
        val space_visibility: SpaceVisibility,
        val space_has_secured_repository: Boolean?,
        val space_rendering_type: DbRenderingType2
) {
    // Column adapters for the columns of a stored space.
    class DbSpaceAdapters(
            val space_typeAdapter: b_2<DbBlockType, Long>,
            val space_slugAdapter: b_2<DbOptionalLocalizedString, String>,
            val space_siteAdapter: b_2<PageSite, Long>,
            val space_titleAdapter: b_2<DbOptionalLocalizedString, String>,
            val space_descriptionAdapter: b_2<DbOptionalLocalizedString, String>,
            val space_enabled_servicesAdapter: b_2<List<Service>, Long>,
            val space_enabled_post_typesAdapter: b_2<List<PostType>, Long>,
            val space_tagsAdapter: b_2<List<String>, Long>,
            val space_thumbnail_display_typeAdapter: b_2<DbDisplayType, Long>,
            val space_membersAdapter: b_2<List<String>, Long>,
            val space_my_membershipAdapter: b_2<DbSpaceMembership, Long>,
            val space_my_subscriptionsAdapter: b_2<DbSpaceSubscriptions, Long>,
            val space_visibilityAdapter: b_2<SpaceVisibility, Long>,
            val space_rendering_typeAdapter: b_2<DbRenderingType2, Long>
    )
}
