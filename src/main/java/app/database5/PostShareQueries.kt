package app.database5

import android.community.database.PostShare
import android.community.database.Searchable
import app.query.f_2
import app.database.c_2

public class PostShareQueries internal constructor(
  private val database: AppDatabaseImpl,
  private val driver: c_2,
) : f_2(driver), Searchable {
  /**
   * Deletes every share row for the given post, whichever community or author it belongs to.
   */
  public override fun search(postId: String) {
    driver.e(-1_244_322_297, """
        |DELETE
        |FROM dbPostShare
        |WHERE postShare_post_id = ?
        """.trimMargin(), 1) {
      c(1, postId)
    }
    // Notify the queries that read dbPostShare
    v1(-1_244_322_297) {
      // Five listener lists across four query classes depend on dbPostShare, and each write below
      // notifies all of them so no dependent view keeps stale shares.
      database.postQueries.shareListeners +
          database.communityQueries.shareListeners +
          database.sharedPostQueries.sharedPostListeners +
          database.feedQueries.shareListeners +
          database.sharedPostQueries.sharedPostListListeners
    }
  }

  /**
   * Six positional binds must match the table's column order; an existing row with the same key is
   * replaced whole.
   */
  public override fun setResultsListener(dbPostShare: PostShare) {
    driver.e(1_809_713_070, """
        |INSERT OR REPLACE INTO dbPostShare
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
      c(1, dbPostShare.postId)
      c(2, dbPostShare.communityId)
      c(3, dbPostShare.authorId)
      // a() encodes the value into its column form
      d(4, dbPostShare.postedAt?.let { database.postShareAdapter.postedAtAdapter.a(it) })
      // Booleans are stored as integers, 1 for true and 0 for false.
      d(5, if (dbPostShare.pinned) 1L else 0L)
      d(6, if (dbPostShare.origin) 1L else 0L)
    }
    // Notify the queries that read dbPostShare
    v1(1_809_713_070) {
      database.postQueries.shareListeners +
          database.communityQueries.shareListeners +
          database.sharedPostQueries.sharedPostListeners +
          database.feedQueries.shareListeners +
          database.sharedPostQueries.sharedPostListListeners
    }
  }

  /**
   * Empties the share table for all posts.
   */
  public override fun clearSearch() {
    driver.e(-1_054_612_596, """
        |DELETE
        |FROM dbPostShare
        """.trimMargin(), 0)
    // Notify the queries that read dbPostShare
    v1(-1_054_612_596) {
      database.postQueries.shareListeners +
          database.communityQueries.shareListeners +
          database.sharedPostQueries.sharedPostListeners +
          database.feedQueries.shareListeners +
          database.sharedPostQueries.sharedPostListListeners
    }
  }
}
