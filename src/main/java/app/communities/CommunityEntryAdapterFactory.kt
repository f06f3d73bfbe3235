/*
 * Builds the space table's adapter bundle from shared converters and two local
 * kotlinx.serialization adapters. A new bundle is made on each create call, but the converters it
 * references are shared single instances. The membership and subscription adapters round-trip
 * through their classes' generated serializers under the default Json configuration. That
 * configuration rejects unknown keys and malformed text by throwing on read.
 */
package app.communities

import app.cash.sqldelight.ColumnAdapter
import app.converters3.JsonRecordConverters
import app.converters3.JsonStringListConverters
import app.converters3.dbBlockTypeAdapter
import app.converters3.dbDisplayTypeAdapter
import app.converters3.dbRenderingType2Adapter
import app.converters3.dbSpacesServiceListAdapter
import app.converters3.pageSiteAdapter
import app.converters3.postTypeListAdapter
import app.garrivio.DbSpaceMembership
import app.garrivio.DbSpaceSubscriptions
import app.space.DbSpace
import db.converter.JsonFilterConverter
import kotlinx.serialization.json.Json

/**
 * The dbSpace table's adapters, which createDatabase hands to Database.create (written from that
 * call): each column as the JSON text of its storage type, with the converters that stand for
 * those types; the membership and the subscriptions, which have none, are stored the same way.
 */
object CommunityEntryAdapterFactory {
    /**
     * Reads the private adapters declared below; they are set when the object initializes, before
     * any call to create can run. Slug, title and description share one filter converter, and tags
     * and members share one string-list converter.
     */
    fun create(): DbSpace.DbSpaceAdapters = DbSpace.DbSpaceAdapters(
        space_typeAdapter = dbBlockTypeAdapter,
        space_slugAdapter = JsonFilterConverter.converter,
        space_siteAdapter = pageSiteAdapter,
        space_titleAdapter = JsonFilterConverter.converter,
        space_descriptionAdapter = JsonFilterConverter.converter,
        space_enabled_servicesAdapter = dbSpacesServiceListAdapter,
        space_enabled_post_typesAdapter = postTypeListAdapter,
        space_tagsAdapter = JsonStringListConverters.converter,
        space_thumbnail_display_typeAdapter = dbDisplayTypeAdapter,
        space_membersAdapter = JsonStringListConverters.converter,
        space_my_membershipAdapter = membershipAdapter,
        space_my_subscriptionsAdapter = subscriptionsAdapter,
        space_visibilityAdapter = JsonRecordConverters.converter,
        space_rendering_typeAdapter = dbRenderingType2Adapter,
    )

    /**
     * Stores the membership as a JSON object. A stored row must still match the current
     * DbSpaceMembership fields, or decoding it throws.
     */
    private val membershipAdapter = object : ColumnAdapter<DbSpaceMembership, String> {
        override fun decode(databaseValue: String): DbSpaceMembership =
            Json.decodeFromString(DbSpaceMembership.serializer(), databaseValue)

        override fun encode(value: DbSpaceMembership): String =
            Json.encodeToString(DbSpaceMembership.serializer(), value)
    }

    /**
     * Works the same way as the membership adapter, but for DbSpaceSubscriptions.
     */
    private val subscriptionsAdapter = object : ColumnAdapter<DbSpaceSubscriptions, String> {
        override fun decode(databaseValue: String): DbSpaceSubscriptions =
            Json.decodeFromString(DbSpaceSubscriptions.serializer(), databaseValue)

        override fun encode(value: DbSpaceSubscriptions): String =
            Json.encodeToString(DbSpaceSubscriptions.serializer(), value)
    }
}
