/*
 * Reads, writes and clears rows of the dbEvent table through a SqlDriver, converting custom column
 * types with the adapters held in dbEventAdapter on the way in and out. selectById returns a Query
 * backed by SelectByIdQuery, which binds the id and runs the SELECT only when its results are
 * requested. Every write runs its statement first and then calls notifyQueries with the "dbEvent"
 * key, so any query listening on that table re-runs afterwards. The column order read by the
 * mapper (indices 0 to 19) must match both the table's column order under SELECT * and the
 * insert's column list.
 */
package app.event

import app.time.Timestamp
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import storage.common.AttendancyType
import storage.common.DbBlockType
import storage.common.DbParent
import storage.common.ExternalUrl
import storage.common.PageSite
import storage.common.Reactions
import storage.common.RegistrationStatus
import storage.common.SerializedDbImage

class EventQueries(driver: SqlDriver, private val dbEventAdapter: DbEvent.DbEventAdapters) :
    TransacterImpl(driver) {
  /**
   * Maps each row by fixed cursor index. Non-null columns are forced with !! before decoding, so a
   * NULL in one of them (for example index 1, event_type) throws during mapping. Nullable columns
   * are decoded only when present, so NULL stays null instead of reaching the adapter.
   */
  fun <T : Any> selectById(eventId: String, mapper: (
    event_id: String,
    event_type: DbBlockType,
    event_start_at: Timestamp,
    event_end_at: Timestamp,
    event_featured_image: SerializedDbImage?,
    event_title: String,
    event_intro: String?,
    event_registration_status: RegistrationStatus?,
    event_external_url: ExternalUrl?,
    event_comment_count: Long,
    event_reaction: Reactions?,
    event_attendees_count: Long?,
    event_parent: DbParent,
    event_author_id: String,
    event_site: PageSite?,
    event_capacity: Long?,
    event_spots_left: Long?,
    event_can_register: Boolean?,
    event_attendancy_type: AttendancyType,
    event_impression_count: Long?,
  ) -> T
  ): Query<T> = SelectByIdQuery(eventId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      dbEventAdapter.event_typeAdapter.decode(cursor.getString(1)!!),
      dbEventAdapter.event_start_atAdapter.decode(cursor.getString(2)!!),
      dbEventAdapter.event_end_atAdapter.decode(cursor.getString(3)!!),
      cursor.getString(4)?.let { dbEventAdapter.event_featured_imageAdapter.decode(it) },
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7)?.let { dbEventAdapter.event_registration_statusAdapter.decode(it) },
      cursor.getString(8)?.let { dbEventAdapter.event_external_urlAdapter.decode(it) },
      cursor.getLong(9)!!,
      cursor.getString(10)?.let { dbEventAdapter.event_reactionAdapter.decode(it) },
      cursor.getLong(11),
      dbEventAdapter.event_parentAdapter.decode(cursor.getString(12)!!),
      cursor.getString(13)!!,
      cursor.getString(14)?.let { dbEventAdapter.event_siteAdapter.decode(it) },
      cursor.getLong(15),
      cursor.getLong(16),
      cursor.getBoolean(17),
      dbEventAdapter.event_attendancy_typeAdapter.decode(cursor.getString(18)!!),
      cursor.getLong(19),
    )
  }

  /**
   * Passes the DbEvent constructor as the mapper in the same positional order. Swapping two
   * arguments of the same type, such as event_capacity and event_spots_left (both Long?), would
   * still compile but would silently store each value in the other's field.
   */
  fun selectById(eventId: String): Query<DbEvent> = selectById(eventId) { event_id, event_type, event_start_at,
      event_end_at, event_featured_image, event_title, event_intro, event_registration_status, event_external_url,
      event_comment_count, event_reaction, event_attendees_count, event_parent, event_author_id, event_site,
      event_capacity, event_spots_left, event_can_register, event_attendancy_type, event_impression_count ->
    DbEvent(
      event_id,
      event_type,
      event_start_at,
      event_end_at,
      event_featured_image,
      event_title,
      event_intro,
      event_registration_status,
      event_external_url,
      event_comment_count,
      event_reaction,
      event_attendees_count,
      event_parent,
      event_author_id,
      event_site,
      event_capacity,
      event_spots_left,
      event_can_register,
      event_attendancy_type,
      event_impression_count,
    )
  }

  fun updateRegistrationStatus(registrationStatus: RegistrationStatus?, eventId: String) {
    // The integer is the statement identifier handed to the driver, and the notifyQueries call
    // below reuses the same value.
    driver.execute(-1928625836, """
        |UPDATE dbEvent
        |SET event_registration_status = ?
        |WHERE dbEvent.event_id = ?
        """.trimMargin(), 2) {
      // A null status binds SQL NULL and clears the column. An eventId that matches no row changes
      // nothing, but listeners are still notified.
      bindString(0, registrationStatus?.let { dbEventAdapter.event_registration_statusAdapter.encode(it) })
      bindString(1, eventId)
    }
    // Notifying after the execute means listeners such as SelectByIdQuery re-query and see the new
    // status rather than the old one.
    notifyQueries(-1928625836) { emit ->
      emit("dbEvent")
    }
  }

  fun insertEvent(dbEvent: DbEvent) {
    // With INSERT OR REPLACE, a row that conflicts on a unique key is replaced as a whole instead
    // of making the insert fail.
    driver.execute(-1818420212,
        """
    |INSERT OR REPLACE INTO dbEvent (event_id, event_type, event_start_at, event_end_at, event_featured_image, event_title, event_intro, event_registration_status, event_external_url, event_comment_count, event_reaction, event_attendees_count, event_parent, event_author_id, event_site, event_capacity, event_spots_left, event_can_register, event_attendancy_type, event_impression_count) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 20) {
      // Bind indices 0 to 19 follow the column list above. The count of 20 passed to execute must
      // equal the number of placeholders.
      bindString(0, dbEvent.event_id)
      bindString(1, dbEventAdapter.event_typeAdapter.encode(dbEvent.event_type))
      bindString(2, dbEventAdapter.event_start_atAdapter.encode(dbEvent.event_start_at))
      bindString(3, dbEventAdapter.event_end_atAdapter.encode(dbEvent.event_end_at))
      bindString(4, dbEvent.event_featured_image?.let { dbEventAdapter.event_featured_imageAdapter.encode(it) })
      bindString(5, dbEvent.event_title)
      bindString(6, dbEvent.event_intro)
      bindString(7, dbEvent.event_registration_status?.let { dbEventAdapter.event_registration_statusAdapter.encode(it) })
      bindString(8, dbEvent.event_external_url?.let { dbEventAdapter.event_external_urlAdapter.encode(it) })
      bindLong(9, dbEvent.event_comment_count)
      bindString(10, dbEvent.event_reaction?.let { dbEventAdapter.event_reactionAdapter.encode(it) })
      bindLong(11, dbEvent.event_attendees_count)
      bindString(12, dbEventAdapter.event_parentAdapter.encode(dbEvent.event_parent))
      bindString(13, dbEvent.event_author_id)
      bindString(14, dbEvent.event_site?.let { dbEventAdapter.event_siteAdapter.encode(it) })
      bindLong(15, dbEvent.event_capacity)
      bindLong(16, dbEvent.event_spots_left)
      bindBoolean(17, dbEvent.event_can_register)
      bindString(18, dbEventAdapter.event_attendancy_typeAdapter.encode(dbEvent.event_attendancy_type))
      bindLong(19, dbEvent.event_impression_count)
    }
    notifyQueries(-1818420212) { emit ->
      emit("dbEvent")
    }
  }

  fun deleteAll() {
    // Has no WHERE clause, so every row is removed. The parameter count is 0, so no binder block
    // is needed.
    driver.execute(1075467606, """DELETE FROM dbEvent""", 0)
    notifyQueries(1075467606) { emit ->
      emit("dbEvent")
    }
  }

  /**
   * Keeps eventId for binding and hands the row mapper to Query. The SQL runs again on each
   * execute rather than caching rows.
   */
  private inner class SelectByIdQuery<out T : Any>(
    private val eventId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registering under the table name "dbEvent", the same key all three writes emit, means a
     * write to any row invalidates this query, even a row with a different id.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("dbEvent", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("dbEvent", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-145779314, """
    |SELECT *
    |FROM dbEvent
    |WHERE dbEvent.event_id = ?
    """.trimMargin(), mapper, 1) {
      // This is the only placeholder, matching the count of 1. The query may return zero rows, so
      // callers choose how to treat that, for example with executeAsOneOrNull.
      bindString(0, eventId)
    }

    override fun toString(): String = "Event.sq:selectById"
  }
}
