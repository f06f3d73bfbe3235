package app.space

public class DbSpaceNavigationQueries(
  driver: l9.d_2,
  private val dbSpaceNavigationAdapter: NavigationAdapterHolder
) : i9.i_2(driver) {

  /**
   * Empties the whole table; listeners get a single dbSpaceNavigation notification.
   */
  public fun deleteAll(): Unit {
    a().e(
      1265255586,
      """
      |DELETE FROM dbSpaceNavigation
      """.trimMargin(),
      0
    )
    b(1265255586) { emit ->
      emitSelectAllChange(emit)
    }
  }

  public fun deleteBySpaceId(spaceId: String): Unit {
    a().e(
      568463410,
      """
      |DELETE FROM dbSpaceNavigation
      |WHERE dbSpaceNavigation.space_id = ?
      """.trimMargin(),
      1
    ) {
      bindSpaceId_spaceId(spaceId)
    }
    b(568463410) { emit ->
      emitDeleteChange(emit)
    }
  }

  /**
   * A null list is bound as SQL NULL without going through the adapter, while an empty list is
   * still encoded by the adapter.
   */
  public fun upsertNavigation(spaceId: String, value_: List<NavigationItem>?): Unit {
    a().e(
      -229960128,
      """
      |INSERT OR REPLACE INTO dbSpaceNavigation(space_id, navigation)
      |VALUES (?, ?)
      """.trimMargin(),
      2
    ) {
      bindSpaceIdAndNavigation_spaceId_value_(spaceId, value_)
    }
    b(-229960128) { emit ->
      emitInsertChange(emit)
    }
  }

  private fun emitSelectAllChange(emit: (String) -> Unit): Unit = emit("dbSpaceNavigation")

  private fun l9.e_2.bindSpaceId_spaceId(spaceId: String): Unit {
    c(0, spaceId)
  }

  private fun emitDeleteChange(emit: (String) -> Unit): Unit = emit("dbSpaceNavigation")

  private fun l9.e_2.bindSpaceIdAndNavigation_spaceId_value_(spaceId: String, value_: List<NavigationItem>?):
      Unit {
    c(0, spaceId)
    // The adapter turns the list into the column value; reading it back must use the same adapter
    // for the stored form to decode.
    c(1, value_?.let { dbSpaceNavigationAdapter.navigationAdapter.a(it) })
  }

  private fun emitInsertChange(emit: (String) -> Unit): Unit = emit("dbSpaceNavigation")
}
