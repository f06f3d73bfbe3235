/*
 * Stores and looks up preferred content languages per owner in dbPreferredLanguage, as owner_id
 * and content_lang pairs. insert and clear write the table and notify the list from
 * database.getQueries(). selectByOwnerId returns a Query that runs its select again each time it
 * executes, with the owner id bound.
 */
package app.database.owner

import app.preferredlanguage.PreferredLanguageEntity
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.db.SqlPreparedStatement
import com.squareup.sqldelight.internal.copyOnWriteList

class PreferredLanguageQueries(
  private val database: OwnerQueries,
  private val driver: SqlDriver
) : TransacterImpl(driver) {
  /**
   * Holds the SelectByOwnerIdQuery instances so that change notifications reach them.
   */
  internal val queries: MutableList<Query<*>> = copyOnWriteList()

  fun clear() {
    driver.execute(2003900051, """DELETE
        |FROM dbPreferredLanguage""".trimMargin(), 0)
    notifyQueries(2003900051) { database.getQueries().queries }
  }


  fun insert(dbPreferredLanguage: PreferredLanguageEntity) {
    // VALUES has no column list, so the two placeholders fill the columns in table order.
    // bindPreferredLanguage follows that order: owner id first, language second.
    driver.execute(-997942923, """INSERT OR REPLACE INTO dbPreferredLanguage
        |VALUES (?, ?)""".trimMargin(),
        2) {
    bindPreferredLanguage(dbPreferredLanguage, this)
    }
    notifyQueries(-997942923) { database.getQueries().queries }
  }

  /**
   * Both columns are read with !!, so a NULL in either one throws a NullPointerException.
   */
  private fun <T : Any> mapPreferredLanguage(
    mapper: (String, String) -> T,
    cursor: SqlCursor
  ): T = mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
  )

  fun selectByOwnerId(owner_id: String): Query<PreferredLanguageEntity> {
    return selectByOwnerIdWith(owner_id) { owner_id_: String, content_lang: String ->
      PreferredLanguageEntity(
          owner_id_,
          content_lang
      )
    }
  }

  fun <T : Any> selectByOwnerIdWith(owner_id: String, mapper: (String, String) -> T): Query<T> {
    return SelectByOwnerIdQuery(owner_id) { cursor ->
      mapPreferredLanguage(mapper, cursor)
    }
  }

  /**
   * Declared as an inner class so that execute can use the outer driver. Each execute queries
   * again with the captured owner_id, so after a notification the results reflect the latest
   * insert or clear.
   */
  private inner class SelectByOwnerIdQuery<out T : Any>(
    private val owner_id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(queries, mapper) {
    override fun execute(): SqlCursor =
        driver.executeQuery(-421330408, """SELECT *
      |FROM dbPreferredLanguage
      |WHERE owner_id = ?""".trimMargin(), 1) {
          bindString(1, owner_id)
        }

    override fun toString(): String = "PreferredLanguage.sq:selectByOwnerId"
  }

  private fun bindPreferredLanguage(
    query: PreferredLanguageEntity,
    binder: SqlPreparedStatement
  ) {
    binder.bindString(1, query.ownerId)
    binder.bindString(2, query.contentLang)
  }
}
