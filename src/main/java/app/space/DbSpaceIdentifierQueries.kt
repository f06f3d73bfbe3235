package app.space

public class DbSpaceIdentifierQueries(driver: l9.d_2) : i9.i_2(driver) {

  public fun deleteBySpaceId(spaceId: String): Unit {
    // The same integer id is passed to the execute call and to the change notification, so the two
    // must stay equal.
    a().e(
      1825966599,
      """
      |DELETE FROM dbSpaceIdentifier
      |WHERE dbSpaceIdentifier.space_id = ?
      """.trimMargin(),
      1
    ) {
      bindBindSpaceId_SpaceId(spaceId)
    }
    // Listeners on dbSpaceIdentifier are notified even when no row matched the id.
    b(1825966599) { emit ->
      emitDeleteChange(emit)
    }
  }

  public fun upsertSpaceIdentifier(dbSpaceIdentifier: DbSpaceIdentifier): Unit {
    // INSERT OR REPLACE swaps out any row that clashes on a unique key, so an upsert for a known
    // space overwrites its slug.
    a().e(
      1027543061,
      "INSERT OR REPLACE INTO dbSpaceIdentifier (space_id, space_slug) VALUES (?, ?)",
      2
    ) {
      bindUpsertSpaceIdentifier_Value(dbSpaceIdentifier)
    }
    b(1027543061) { emit ->
      emitInsertChange(emit)
    }
  }

  private fun l9.e_2.bindBindSpaceId_SpaceId(spaceId: String): Unit {
    // Parameter indexes start at 0 and follow the order of the placeholders in the SQL.
    c(0, spaceId)
  }

  private fun emitDeleteChange(emit: (String) -> Unit): Unit = emit("dbSpaceIdentifier")

  private fun l9.e_2.bindUpsertSpaceIdentifier_Value(dbSpaceIdentifier: DbSpaceIdentifier): Unit {
    c(0, dbSpaceIdentifier.spaceId)
    c(1, dbSpaceIdentifier.spaceSlug)
  }

  private fun emitInsertChange(emit: (String) -> Unit): Unit = emit("dbSpaceIdentifier")
}
