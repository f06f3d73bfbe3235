package app.database5

import android.community.database.PostShare
import android.community.database.Searchable
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

public class PostShareQueries internal constructor(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), Searchable {
  /**
   * Deletes every share row for the given post, whichever community or author it belongs to.
   */
  public override fun deleteByPostId(postId: String) {
    driver.execute(-1_244_322_297, """
        |DELETE
        |FROM dbPostShare
        |WHERE postShare_post_id = ?
        """.trimMargin(), 1) {
      bindString(1, postId)
    }
    // Notify the queries that read dbPostShare
    notifyQueries(-1_244_322_297) {
      // The post query and the three post position lists depend on dbPostShare, and each write
      // below notifies all of them so no dependent view keeps stale shares.
      database.settingsDao.postShareListeners +
          database.communityEntryDao.selectPositions +
          database.directoryDao.queryList +
          database.groupDao.postQueryList
    }
  }

  /**
   * Six positional binds must match the table's column order; an existing row with the same key is
   * replaced whole.
   */
  public override fun insertPostShare(dbPostShare: PostShare) {
    driver.execute(1_809_713_070, """
        |INSERT OR REPLACE INTO dbPostShare
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
      bindString(1, dbPostShare.postId)
      bindString(2, dbPostShare.communityId)
      bindString(3, dbPostShare.authorId)
      // encode() turns the value into its column form
      bindLong(4, dbPostShare.postedAt?.let { database.postShareAdapter.postedAtAdapter.encode(it) })
      // Booleans are stored as integers, 1 for true and 0 for false.
      bindLong(5, if (dbPostShare.pinned) 1L else 0L)
      bindLong(6, if (dbPostShare.origin) 1L else 0L)
    }
    // Notify the queries that read dbPostShare
    notifyQueries(1_809_713_070) {
      database.settingsDao.postShareListeners +
          database.communityEntryDao.selectPositions +
          database.directoryDao.queryList +
          database.groupDao.postQueryList
    }
  }

  /**
   * Empties the share table for all posts.
   */
  public override fun clear() {
    driver.execute(-1_054_612_596, """
        |DELETE
        |FROM dbPostShare
        """.trimMargin(), 0)
    // Notify the queries that read dbPostShare
    notifyQueries(-1_054_612_596) {
      database.settingsDao.postShareListeners +
          database.communityEntryDao.selectPositions +
          database.directoryDao.queryList +
          database.groupDao.postQueryList
    }
  }
}
