/*
 * Upserts one user profile row into dbUserProfile from separate field values, then notifies the
 * queries returned by the inbox DAO's userProfileQueries so they refresh.
 */
package app.database5

import app.user3.Action
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.db.SqlPreparedStatement

internal class UserProfileQueries(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), Action {
  public override fun insertUserProfile(
    userSimple_user_id: String,
    userSimple_organization_id: String,
    email: String?,
    fullName: String?,
    firstName: String?,
    lastName: String?,
    profilePictureUrl: String?,
  ) {
    // The explicit column list fixes the bind order used by bindUserProfile; since INSERT OR
    // REPLACE deletes a clashing row before inserting, columns left out of the list get their
    // defaults rather than keeping old values.
    driver.execute(-15680849,
        """
        |INSERT OR REPLACE INTO dbUserProfile (
        |user_id,
        |organization_id,
        |email,
        |full_name,
        |first_name,
        |last_name,
        |profile_picture_url
        |) VALUES (
        |?,
        |?,
        |?,
        |?,
        |?,
        |?,
        |?
        |)
        """.trimMargin(), 7) {
      bindUserProfile(userSimple_user_id, userSimple_organization_id,
          email, fullName, firstName, lastName, profilePictureUrl, this)
    }
    notifyQueries(-15680849) {
      selectAllUserData()
    }
  }

  private fun bindUserProfile(
    userSimple_user_id: String,
    userSimple_organization_id: String,
    email: String?,
    fullName: String?,
    firstName: String?,
    lastName: String?,
    profilePictureUrl: String?,
    statement: SqlPreparedStatement,
  ) {
    statement.bindString(1, userSimple_user_id)
    statement.bindString(2, userSimple_organization_id)
    // The five nullable values bind as SQL NULL when null; only the two ids are required.
    statement.bindString(3, email)
    statement.bindString(4, fullName)
    statement.bindString(5, firstName)
    statement.bindString(6, lastName)
    statement.bindString(7, profilePictureUrl)
  }

  private fun selectAllUserData(): List<Query<*>> = database.inboxDao.userProfileQueries()
}
