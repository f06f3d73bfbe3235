/*
 * Reads and writes user profiles in dbUserProfile and per-user display times in
 * dbUserProfileLocalData through a SqlDriver, and exposes recently viewed users as LiveData. Each
 * read is a Query object registered in one of the listener lists declared here. Each write runs
 * one statement and then notifies lists reached through database.inboxDao: userProfileQueries()
 * after profile writes, and the local-data, latest-displayed and local-data-change lists after
 * local-data writes. markViewed stores a view time, which latestDisplayed joins on to order
 * profiles. usersLiveData turns that query into LiveData of mapped UserProfile lists.
 */
package app.database5

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.db.toLiveData
import app.mapper4.ContactMappers
import app.time.Timestamp
import app.user3.ApiUserProfile2
import app.user3.UserProfileLocalData
import app.user3.UserProfileQueries
import app.userdirectory.AccountLocalDataSource
import com.calvinor.android.features.user.directory.data.model.DbContactField
import com.calvinor.android.features.user.directory.data.model.DbOrganizationChart
import com.calvinor.android.features.user.directory.data.model.DbProfileField
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import user.UserProfile

internal class UserProfileQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), UserProfileQueries, AccountLocalDataSource {
  /**
   * Each Query built in this class registers in one of these lists, and a notifyQueries call over
   * a list makes its registered queries re-execute.
   */
  internal val existQueries: MutableList<Query<*>> = copyOnWriteList()

  internal val profileQueries: MutableList<Query<*>> = copyOnWriteList()

  internal val latestDisplayedQueries: MutableList<Query<*>> = copyOnWriteList()

  internal val changeQueries: MutableList<Query<*>> = copyOnWriteList()

  internal val localDataChangeQueries: MutableList<Query<*>> = copyOnWriteList()

  internal val localDataQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Returns only profiles that have a local-data row for the same user and organization with a
   * non-null last_displayed_at, newest first, capped at limit rows. For example, with four viewed
   * users in the organization and limit 3, the three most recent are returned.
   */
  private inner class LatestDisplayedQuery<out T : Any>(
    private val organizationId: String,
    private val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(latestDisplayedQueries, mapper) {
    override fun execute(): SqlCursor =
        driver.executeQuery(-1441899477, """
        |SELECT dbUserProfile.*
        |FROM dbUserProfile
        |JOIN dbUserProfileLocalData
        |    ON dbUserProfileLocalData.user_id = dbUserProfile.user_id
        |    AND dbUserProfileLocalData.organization_id = dbUserProfile.organization_id
        |WHERE last_displayed_at NOTNULL AND dbUserProfile.organization_id = ?
        |ORDER BY last_displayed_at DESC
        |LIMIT ?
        """.trimMargin(), 2) {
      bindString(1, organizationId)
      bindLong(2, limit)
    }

    override fun toString(): String = "UserProfile.sq:selectLatestDisplayed"
  }

  override fun deleteLocalData() {
    driver.execute(-7352699, """
    |DELETE
    |FROM dbUserProfileLocalData
    """.trimMargin(), 0)
    // latestDisplayedQueries is notified as well, because the join drops every profile once its
    // local row is gone.
    notifyQueries(-7352699) {
      database.inboxDao.localDataQueries +
          database.inboxDao.latestDisplayedQueries +
          database.inboxDao.localDataChangeQueries
    }
  }

  /**
   * Reads the fifteen columns of dbUserProfile.* by index, and the first two must be non-null. The
   * contact fields, profile fields and organization chart (columns 11 to 13) are decoded by
   * database.userProfileAdapter only when present and are passed as null otherwise.
   */
  fun <T : Any> latestDisplayed(
    organizationId: String,
    limit: Long,
    mapper: (
      String,
      String,
      String?,
      String?,
      String?,
      String?,
      String?,
      String?,
      String?,
      String?,
      String?,
      List<DbContactField>?,
      List<DbProfileField>?,
      DbOrganizationChart?,
      String?
    ) -> T,
  ): Query<T> = LatestDisplayedQuery(organizationId, limit) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11)?.let { database.userProfileAdapter.contact_fieldsAdapter.decode(it) },
      cursor.getString(12)?.let { database.userProfileAdapter.profile_fieldsAdapter.decode(it) },
      cursor.getString(13)?.let { database.userProfileAdapter.organization_chartAdapter.decode(it) },
      cursor.getString(14)
    )
  }

  /**
   * Uses the ApiUserProfile2 constructor as the mapper, so its parameter order has to match the
   * column order above.
   */
  override fun latestDisplayed(organizationId: String, limit: Long): Query<ApiUserProfile2> =
      latestDisplayed(organizationId, limit, ::ApiUserProfile2)

  /**
   * The directory's recently viewed users, newest first: the stored profiles that have a display
   * time, re-read whenever a profile or a display time is written.
   */
  override fun usersLiveData(organizationId: String, limit: Int): LiveData<List<UserProfile>> =
      latestDisplayed(organizationId, limit.toLong()).toLiveData()
          .map { query -> query.executeAsList().map(ContactMappers::toUserProfile) }

  /**
   * Writes a local-data row carrying viewedAt. Because that write notifies latestDisplayedQueries,
   * LiveData from usersLiveData re-reads the list.
   */
  override fun markViewed(userId: String, organizationId: String, viewedAt: Timestamp) {
    insertLocalData(UserProfileLocalData(userId, organizationId, viewedAt))
  }

  /**
   * The lists of every query that reads dbUserProfile: this DAO's own, and the content and
   * comment views', which join the author's profile.
   */
  internal fun userProfileQueries(): List<Query<*>> =
      latestDisplayedQueries + existQueries + changeQueries + profileQueries +
          database.contentEntryDao.selectByIdQueries + database.commentDao.entityIdQueries +
          database.commentDao.markedAsRelevantQueries + database.commentDao.byIdQueries

  override fun deleteProfiles() {
    driver.execute(-1808793541, """
    |DELETE
    |FROM dbUserProfile
    """.trimMargin(), 0)
    // Every query reading dbUserProfile has to be refreshed.
    notifyQueries(-1808793541) {
      database.inboxDao.userProfileQueries()
    }
  }

  override fun insertUserSimple(
    user_id: String,
    organization_id: String,
    email: String?,
    fullName: String?,
    firstName: String?,
    lastName: String?,
    profilePictureUrl: String?,
  ) {
    // Only seven columns are listed. SQLite's REPLACE deletes a clashing row before inserting, so
    // for an existing user the unlisted columns, such as the contact and profile fields, fall back
    // to their defaults.
    driver.execute(1109669613, """
    |INSERT OR REPLACE INTO dbUserProfile (
    |    user_id,
    |    organization_id,
    |    email,
    |    full_name,
    |    first_name,
    |    last_name,
    |    profile_picture_url
    |) VALUES (
    |    ?,
    |    ?,
    |    ?,
    |    ?,
    |    ?,
    |    ?,
    |    ?
    |)
    """.trimMargin(), 7) {
      bindString(1, user_id)
      bindString(2, organization_id)
      bindString(3, email)
      bindString(4, fullName)
      bindString(5, firstName)
      bindString(6, lastName)
      bindString(7, profilePictureUrl)
    }
    notifyQueries(1109669613) {
      database.inboxDao.userProfileQueries()
    }
  }

  /**
   * VALUES is positional, so the three binds follow the table's column order: user id,
   * organization id, then the display time.
   */
  override fun insertLocalData(dbUserProfileLocalData: UserProfileLocalData) {
    driver.execute(556348345, """
    |INSERT OR REPLACE INTO dbUserProfileLocalData
    |VALUES (?, ?, ?)
    """.trimMargin(), 3) {
      bindString(1, dbUserProfileLocalData.userId)
      bindString(2, dbUserProfileLocalData.organizationId)
      // A present timestamp is encoded to a long by the adapter, and null is bound as NULL. A NULL
      // time keeps the user out of latestDisplayed.
      bindLong(3, dbUserProfileLocalData.lastDisplayedAt?.let {
        database.userProfileLocalDataAdapter.lastDisplayedAtAdapter.encode(it)
      })
    }
    notifyQueries(556348345) {
      database.inboxDao.localDataQueries +
          database.inboxDao.latestDisplayedQueries +
          database.inboxDao.localDataChangeQueries
    }
  }

  override fun updateUserSimple(
    organization_id: String,
    email: String?,
    fullName: String?,
    firstName: String?,
    lastName: String?,
    profilePictureUrl: String?,
    user_id: String,
  ) {
    // Binding order follows the placeholders, so the six SET values come first and user_id comes
    // last for the WHERE. The row is matched on user_id alone, which lets this call change
    // organization_id.
    driver.execute(-1561181482, """
    |UPDATE dbUserProfile
    |SET organization_id = ?,
    |    email = ?,
    |    full_name = ?,
    |    first_name = ?,
    |    last_name = ?,
    |    profile_picture_url = ?
    |WHERE dbUserProfile.user_id = ?
    """.trimMargin(), 7) {
      bindString(1, organization_id)
      bindString(2, email)
      bindString(3, fullName)
      bindString(4, firstName)
      bindString(5, lastName)
      bindString(6, profilePictureUrl)
      bindString(7, user_id)
    }
    notifyQueries(-1561181482) {
      database.inboxDao.userProfileQueries()
    }
  }

  /**
   * EXISTS yields 1 or 0, which the mapper turns into true or false. existQueries is one of the
   * lists that userProfileQueries() gathers, so the answer refreshes after profile writes.
   */
  override fun userSimpleExists(user_id: String): Query<Boolean> = ExistQuery(user_id) { cursor ->
    cursor.getLong(0)!! == 1L
  }

  private inner class ExistQuery<out T : Any>(
    private val user_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(existQueries, mapper) {
    override fun execute(): SqlCursor =
        driver.executeQuery(-1380826972, """
        |SELECT EXISTS(
        |    SELECT dbUserProfile.user_id
        |    FROM dbUserProfile
        |    WHERE dbUserProfile.user_id = ?
        |)
        """.trimMargin(), 1) {
      bindString(1, user_id)
    }

    override fun toString(): String = "UserProfile.sq:exist"
  }
}
