package app.lordelia

import app.community.database.DbUser
import app.db.page.DbPage
import storage.common.DbBlockType
import storage.common.DbParent
import storage.common.DbPublication
import storage.common.PageSite
import storage.common.Reactions
import storage.common.SerializedDbImage

class LordeLiaQueries(
  driver: l9.d_2,
  private val dbLordeLiaAdapter: DbLordeLia.ColumnAdapters,
  private val dbPageAdapter: DbPage.DbPageAdapters,
  private val dbUserAdapter: DbUser.DbUserAdapter,
) : i9.i_2(driver) {
  /**
   * Maps each row into a SelectAllByContentType in the same order as its fields, so the two
   * parameter lists must stay aligned.
   */
  public fun selectAllByContentType(pageContentTypeId: String): i9.d_2<Any> =
      selectAllByContentTypeWith(pageContentTypeId) { block_type, block_item_id, position,
          page_content_type_id, publication, pageId, pageType, pageTitle, pageExcerpt, pageImage,
          pageMetadata, pagePublishedAt, pageSite, pageReactions, pageParent, pageContentType,
          pageCanShare, pageAuthorId, pageAuthorEmail, pageAuthorFirstname, pageAuthorLastname,
          pageAuthorFullName, pageAuthorPictureUrl, pageAuthorProfilePrimaryField, pageDataImageUrl,
          pageDataImageWidth, pageDataImageHeight ->
        SelectAllByContentType(
            block_type,
            block_item_id,
            position,
            page_content_type_id,
            publication,
            pageId,
            pageType,
            pageTitle,
            pageExcerpt,
            pageImage,
            pageMetadata,
            pagePublishedAt,
            pageSite,
            pageReactions,
            pageParent,
            pageContentType,
            pageCanShare,
            pageAuthorId,
            pageAuthorEmail,
            pageAuthorFirstname,
            pageAuthorLastname,
            pageAuthorFullName,
            pageAuthorPictureUrl,
            pageAuthorProfilePrimaryField,
            pageDataImageUrl,
            pageDataImageWidth,
            pageDataImageHeight
        )
      }

  /**
   * Columns 0–4 come from dbLordeLia and are read as non-null, except block_type, which is
   * nullable in the table. Every page column comes through a LEFT JOIN, so all of them are null
   * when no dbPageView row matches the type and id.
   */
  public fun selectAllByContentTypeWith(pageContentTypeId: String,
      mapper: (
    block_type: DbBlockType?,
    block_item_id: String,
    position: Long,
    page_content_type_id: String,
    publication: DbPublication,
    pageId: String?,
    pageType: DbBlockType?,
    pageTitle: String?,
    pageExcerpt: String?,
    pageImage: SerializedDbImage?,
    pageMetadata: List<Any>?,
    pagePublishedAt: n81.e_2?,
    pageSite: PageSite?,
    pageReactions: Reactions?,
    pageParent: DbParent?,
    pageContentType: String?,
    pageCanShare: Boolean?,
    pageAuthorId: String?,
    pageAuthorEmail: String?,
    pageAuthorFirstname: String?,
    pageAuthorLastname: String?,
    pageAuthorFullName: String?,
    pageAuthorPictureUrl: String?,
    pageAuthorProfilePrimaryField: List<Any>?,
    pageDataImageUrl: String?,
    pageDataImageWidth: Long?,
    pageDataImageHeight: Long?,
  ) -> Any): i9.d_2<Any> = SelectAllByContentTypeQuery(pageContentTypeId) { cursor ->
    mapper(
      cursor.getString(0)?.let { dbLordeLiaAdapter.block_typeAdapter.b(it) },
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      dbLordeLiaAdapter.publicationAdapter.b(cursor.getString(4)!!),
      cursor.getString(5),
      cursor.getString(6)?.let { dbPageAdapter.typeAdapter.b(it) },
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9)?.let { dbPageAdapter.imageAdapter.b(it) },
      cursor.getString(10)?.let { dbPageAdapter.metadataAdapter.b(it) },
      cursor.getString(11)?.let { dbPageAdapter.publishedAtAdapter.b(it) },
      cursor.getString(12)?.let { dbPageAdapter.siteAdapter.b(it) },
      cursor.getString(13)?.let { dbPageAdapter.reactionsAdapter.b(it) },
      cursor.getString(14)?.let { dbPageAdapter.parentAdapter.b(it) },
      cursor.getString(15),
      cursor.a(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getString(21),
      cursor.getString(22),
      cursor.getString(23)?.let { dbUserAdapter.userProfilePrimaryFieldAdapter.b(it) },
      cursor.getString(24),
      cursor.getLong(25),
      cursor.getLong(26)
    )
  }

  /**
   * COUNT(*) always returns exactly one row, even on an empty table, so column 0 is never null.
   */
  fun count(): i9.d_2<Long> = i9.e_2.a(
      -1_061_589_199,
      arrayOf("dbLordeLia"),
      a(),
      "LordeLia.sq",
      "count",
      "SELECT COUNT(*)\nFROM dbLordeLia",
      { cursor ->
        cursor.getLong(0)!!
      }
  )

  /**
   * INSERT OR REPLACE means a row that clashes with an existing key overwrites it instead of
   * failing.
   */
  fun insert(dbLordeLia: DbLordeLia) {
    a().e(
        86_447_242, """
    |INSERT OR REPLACE INTO dbLordeLia (block_type, block_item_id, position, page_content_type_id, publication) VALUES (?, ?, ?, ?, ?)
    """.trimMargin(), 5
    ) {
      // A null block_type is stored as SQL NULL rather than passed through the adapter.
      c(0,
          dbLordeLia.block_type?.let { dbLordeLiaAdapter.block_typeAdapter.a(it) })
      c(1, dbLordeLia.block_item_id)
      d(2, dbLordeLia.position)
      c(3, dbLordeLia.page_content_type_id)
      c(4, dbLordeLiaAdapter.publicationAdapter.a(dbLordeLia.publication))
    }
    // Uses the same identifier as the statement, and tells queries watching dbLordeLia to re-run,
    // including selectAllByContentType.
    b(86_447_242) { emit ->
      emit("dbLordeLia")
    }
  }

  /**
   * Clears every content type at once. Listeners on dbLordeLia are still notified when the table
   * was already empty.
   */
  fun deleteAll() {
    a().e(1_968_198_936, "DELETE FROM dbLordeLia", 0)
    b(1_968_198_936) { emit ->
      emit("dbLordeLia")
    }
  }

  private inner class SelectAllByContentTypeQuery<out T : Any>(
    public val pageContentTypeId: String,
    mapper: (l9.c_2) -> T,
  ) : i9.d_2<T>(mapper) {
    // Changes to any of these tables notify the listener.
    override fun f(listener: i9.d_2.a_2) {
      // A change to any of these tables re-runs the query, not only a change to dbLordeLia.
      this@LordeLiaQueries.a().P0(arrayOf("dbLordeLia", "dbPage", "dbUser", "dbImage", "dbBlocksImage"), listener)
    }

    override fun g(listener: i9.d_2.a_2) {
      // Must list the same tables as the registration above, or a listener stays attached to a
      // table.
      this@LordeLiaQueries.a().I0(arrayOf("dbLordeLia", "dbPage", "dbUser", "dbImage", "dbBlocksImage"), listener)
    }

    /**
     * Rows come back in ascending position order within one content type. Feed rows with no page
     * still appear.
     */
    override fun <R> a(mapper: (l9.c_2) -> l9.b_2<R>): l9.b_2<R> =
        this@LordeLiaQueries.a().B0(2_021_486_997, """
    |SELECT *
    |FROM dbLordeLia
    |LEFT JOIN dbPageView
    |ON dbLordeLia.block_type = dbPageView.page_type
    |AND dbLordeLia.block_item_id = dbPageView.page_id
    |
    |WHERE dbLordeLia.page_content_type_id = ?
    |ORDER BY position ASC
    """.trimMargin(), mapper, 1) {
      c(0, pageContentTypeId)
    }

    override fun toString(): String = "LordeLia.sq:selectAllByContentType"
  }
}
