package app.db.stream

class StreamPageQueries(
  driver: l9.d_2,
  private val dbStreamPageAdapter: DbStreamPage.Adapter,
) : i9.i_2(driver) {
  /**
   * COUNT(*) always returns exactly one row, so column 0 is never null here; a stream with no
   * pages counts as 0.
   */
  fun queryCountByStreamId(streamId: String): i9.d_2<Long> = CountByStreamIdQuery(streamId) { cursor ->
    cursor.getLong(0)!!
  }

  fun deleteAll() {
    // The same identifier is passed to execution and notification, so the statement and its
    // listener refresh stay paired.
    a().e(-1234384487, """DELETE FROM dbStreamPage""", 0)
    // Listeners watching dbStreamPage are told after the delete, including count queries created
    // by queryCountByStreamId.
    b(-1234384487, { emit -> emit("dbStreamPage")
    })
  }

  fun deleteByStreamId(streamId: String) {
    a().e(-1437213525, """
    |DELETE FROM dbStreamPage
    |WHERE dbStreamPage.stream_id = ?
    """.trimMargin(), 1) {
      c(0, streamId)
    }
    b(-1437213525, { emit -> emit("dbStreamPage")
    })
  }

  /**
   * Rows that collide on a unique key are replaced rather than rejected, so re-inserting a page
   * for a stream updates it.
   */
  fun insertOrReplace(dbStreamPage: DbStreamPage) {
      a().e(-409391063, """INSERT OR REPLACE INTO dbStreamPage (stream_id, block_page_id, position, publication) VALUES (?, ?, ?, ?)""",
      4) {
          c(0, dbStreamPage.streamId)
          c(1, dbStreamPage.blockPageId)
          d(2, dbStreamPage.position)
          // publication is stored through the adapter's converted form, so reads must use the same
          // adapter.
          c(3, dbStreamPageAdapter.publicationAdapter.a(dbStreamPage.publication))
        }
      b(-409391063, { emit -> emit("dbStreamPage")
      })
  }

  private inner class CountByStreamIdQuery<out T : Any>(
    private val streamId: String,
    mapper: (l9.c_2) -> T,
  ) : i9.d_2<T>(mapper) {
    override fun <R> a(mapper: (l9.c_2) -> l9.b_2<R>): l9.b_2<R> =
        this@StreamPageQueries.a().B0(194753540, """
    |SELECT COUNT(*)
    |FROM dbStreamPage
    |WHERE dbStreamPage.stream_id = ?
    """.trimMargin(), mapper, 1) {
        c(0, streamId)
      }

    /**
     * Registers the listener on dbStreamPage, the table every write in this class notifies.
     */
    override fun f(listener: i9.d_2.a_2) {
      this@StreamPageQueries.a().P0(arrayOf("dbStreamPage"), listener)
    }

    override fun g(listener: i9.d_2.a_2) {
      this@StreamPageQueries.a().I0(arrayOf("dbStreamPage"), listener)
    }

    override fun toString(): String = "StreamPage.sq:countByStreamId"
  }
}
