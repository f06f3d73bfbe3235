/*
 * Holds one stored space as a row value, along with a nested class of column adapters that turn
 * its structured fields into text and back. The adapter set is separate from the row values. Each
 * ColumnAdapter encodes its field to a String for storage and decodes that String back into the
 * field's type when read.
 */
package app.space

import app.cash.sqldelight.ColumnAdapter
import app.garrivio.DbDisplayType
import app.garrivio.DbPostType as PostType
import app.garrivio.DbSpaceMembership
import app.garrivio.DbSpaceSubscriptions
import app.garrivio.DbSpacesService as Service
import app.storage.model.DbOptionalLocalizedString
import storage.common.DbBlockType
import storage.common.DbRenderingType as DbRenderingType2
import storage.common.PageSite
import storage.common.SpaceVisibility

/**
 * Nullable fields such as space_description or space_tags may be empty of a value, while non-null
 * ones such as space_my_membership and space_visibility always carry one. Fields without an
 * adapter (space_id, space_thumbnail and the Boolean permission flags) keep their plain types.
 * space_slug and space_title share the type DbOptionalLocalizedString, but each has its own
 * adapter, so the two columns are converted separately.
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
            val space_typeAdapter: ColumnAdapter<DbBlockType, String>,
            val space_slugAdapter: ColumnAdapter<DbOptionalLocalizedString, String>,
            val space_siteAdapter: ColumnAdapter<PageSite, String>,
            val space_titleAdapter: ColumnAdapter<DbOptionalLocalizedString, String>,
            val space_descriptionAdapter: ColumnAdapter<DbOptionalLocalizedString, String>,
            val space_enabled_servicesAdapter: ColumnAdapter<List<Service>, String>,
            val space_enabled_post_typesAdapter: ColumnAdapter<List<PostType>, String>,
            val space_tagsAdapter: ColumnAdapter<List<String>, String>,
            val space_thumbnail_display_typeAdapter: ColumnAdapter<DbDisplayType, String>,
            val space_membersAdapter: ColumnAdapter<List<String>, String>,
            val space_my_membershipAdapter: ColumnAdapter<DbSpaceMembership, String>,
            val space_my_subscriptionsAdapter: ColumnAdapter<DbSpaceSubscriptions, String>,
            val space_visibilityAdapter: ColumnAdapter<SpaceVisibility, String>,
            val space_rendering_typeAdapter: ColumnAdapter<DbRenderingType2, String>
    )
}
