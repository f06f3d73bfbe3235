/*
 * Looks up one space by id or by slug and turns each result row into a typed value.
 * selectBySpaceIdentifier fixes the mapper so that it builds SpaceDetails.
 * selectBySpaceIdentifierWith decodes the cursor's columns through the supplied adapters and hands
 * them to any mapper. The inner query class runs the SQL and binds the two identifiers. It also
 * registers listeners on the tables involved, so observers are told to rerun the query after a
 * change.
 */
package app.space

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import app.garrivio.DbDisplayType
import app.garrivio.DbPostType as PostType
import app.garrivio.DbSpaceMembership
import app.garrivio.DbSpaceSubscriptions
import app.garrivio.DbSpacesService as Service
import app.storage.model.DbOptionalLocalizedString
import com.calvinor.android.features.navigation.data.model.DbNavigationNode as NavigationItem
import storage.common.DbRenderingType as DbRenderingType2
import storage.common.PageSite
import storage.common.SpaceVisibility

/**
 * Both adapter holders are used only to decode cursor columns; the driver passed to TransacterImpl
 * is the one the inner query uses to execute and to register listeners.
 */
class SpaceQueries(
	driver: SqlDriver,
	private val dbSpaceAdapter: DbSpace.DbSpaceAdapters,
	private val dbSpaceNavigationAdapter: NavigationAdapterHolder
) : TransacterImpl(driver) {
	/**
	 * Passes the 26 decoded columns unchanged, in order, to the SpaceDetails constructor.
	 */
	fun selectBySpaceIdentifier(spaceId: String?, spaceSlug: String?): Query<SpaceDetails> = selectBySpaceIdentifierWith(spaceId, spaceSlug) { space_id, space_slug, space_site, space_title, description_value, enabled_services, enabled_post_types, tags, thumbnail, thumbnail_display_type, members_value, space_my_membership, can_contribute, can_request_membership, can_subscribe, can_pin, can_read_description, can_read_posts, has_secured_repository, space_my_subscriptions, space_visibility, can_markAsRead, space_rendering_type, navigation_value, lightColor, darkColor ->
		SpaceDetails(
			space_id,
			space_slug,
			space_site,
			space_title,
			description_value,
			enabled_services,
			enabled_post_types,
			tags,
			thumbnail,
			thumbnail_display_type,
			members_value,
			space_my_membership,
			can_contribute,
			can_request_membership,
			can_subscribe,
			can_pin,
			can_read_description,
			can_read_posts,
			has_secured_repository,
			space_my_subscriptions,
			space_visibility,
			can_markAsRead,
			space_rendering_type,
			navigation_value,
			lightColor,
			darkColor
		)
	}

	/**
	 * Columns are read by position 0 to 25, so the row's column order must match the mapper's
	 * parameter order. Columns forced with !! (id, slug, site, title, membership, subscriptions,
	 * visibility, rendering type) throw if null. Nullable string columns skip their adapter and
	 * pass null, and the boolean columns pass through getBoolean as nullable values.
	 */
	fun <T : Any> selectBySpaceIdentifierWith(spaceId: String?, spaceSlug: String?, mapper: (String, DbOptionalLocalizedString, PageSite, DbOptionalLocalizedString, DbOptionalLocalizedString?, List<Service>?, List<PostType>?, List<String>?, String?, DbDisplayType?, List<String>?, DbSpaceMembership, Boolean?, Boolean?, Boolean?, Boolean?, Boolean?, Boolean?, Boolean?, DbSpaceSubscriptions, SpaceVisibility, Boolean?, DbRenderingType2, List<NavigationItem>?, String?, String?) -> T): Query<T> = SelectBySpaceIdentifierQuery(spaceId, spaceSlug) { cursor ->
		mapper(
			cursor.getString(0)!!,
			dbSpaceAdapter.space_slugAdapter.decode(cursor.getString(1)!!),
			dbSpaceAdapter.space_siteAdapter.decode(cursor.getString(2)!!),
			dbSpaceAdapter.space_titleAdapter.decode(cursor.getString(3)!!),
			cursor.getString(4)?.let { dbSpaceAdapter.space_descriptionAdapter.decode(it) },
			cursor.getString(5)?.let { dbSpaceAdapter.space_enabled_servicesAdapter.decode(it) },
			cursor.getString(6)?.let { dbSpaceAdapter.space_enabled_post_typesAdapter.decode(it) },
			cursor.getString(7)?.let { dbSpaceAdapter.space_tagsAdapter.decode(it) },
			cursor.getString(8),
			cursor.getString(9)?.let { dbSpaceAdapter.space_thumbnail_display_typeAdapter.decode(it) },
			cursor.getString(10)?.let { dbSpaceAdapter.space_membersAdapter.decode(it) },
			dbSpaceAdapter.space_my_membershipAdapter.decode(cursor.getString(11)!!),
			cursor.getBoolean(12),
			cursor.getBoolean(13),
			cursor.getBoolean(14),
			cursor.getBoolean(15),
			cursor.getBoolean(16),
			cursor.getBoolean(17),
			cursor.getBoolean(18),
			dbSpaceAdapter.space_my_subscriptionsAdapter.decode(cursor.getString(19)!!),
			dbSpaceAdapter.space_visibilityAdapter.decode(cursor.getString(20)!!),
			cursor.getBoolean(21),
			dbSpaceAdapter.space_rendering_typeAdapter.decode(cursor.getString(22)!!),
			cursor.getString(23)?.let { dbSpaceNavigationAdapter.navigationAdapter.decode(it) },
			cursor.getString(24),
			cursor.getString(25)
		)
	}

	private inner class SelectBySpaceIdentifierQuery<T : Any>(private val spaceId: String?, private val spaceSlug: String?, mapper: (SqlCursor) -> T): Query<T>(mapper) {
		/**
		 * When an identifier is null its comparison is written as IS, but its paired NOT NULL
		 * check is false, so that branch never matches. For example, spaceId "a" with a null slug
		 * matches only rows whose id is "a". GROUP BY collapses the extra rows the left join
		 * produces when a space has several identifier rows. The 4 is the number of bound
		 * parameters.
		 */
		override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(null, "\n    |SELECT *\n    |FROM dbSpaceView\n    |\n    |LEFT JOIN dbSpaceIdentifier AS IDENTIFIER\n    |ON dbSpaceView.space_id = IDENTIFIER.space_id\n    |\n    |WHERE (? NOT NULL AND dbSpaceView.space_id ${ if (spaceId == null) "IS" else "=" } ?)\n    |OR (? NOT NULL AND dbSpaceView.space_id = IDENTIFIER.space_id AND IDENTIFIER.space_slug ${ if (spaceSlug == null) "IS" else "=" } ?)\n    |GROUP BY dbSpaceView.space_id\n    ".trimMargin(), mapper, 4, ::bindParameters)

		/**
		 * Registers on the three named tables, so a write to any of them notifies this query's
		 * listeners.
		 */
		override fun addListener(listener: Query.Listener) {
			driver.addListener("dbSpace", "dbSpaceNavigation", "dbSpaceIdentifier", listener = listener)
		}

		override fun removeListener(listener: Query.Listener) {
			driver.removeListener("dbSpace", "dbSpaceNavigation", "dbSpaceIdentifier", listener = listener)
		}

		override fun toString(): String = "SpaceView.sq:selectBySpaceIdentifier"

		// Each identifier is bound twice: once for the NOT NULL check, once for the comparison.
		private fun bindParameters(execute: SqlPreparedStatement) {
			execute.bindString(0, spaceId)
			execute.bindString(1, spaceId)
			execute.bindString(2, spaceSlug)
			execute.bindString(3, spaceSlug)
		}
	}
}
