/*
 * Identifies a saved item by entry, organization and owner ids, printed one per line.
 */
package app.saveditem

public data class SavedItemKey(
  val entry_id: String,
  val organization_id: String,
  val owner_id: String,
) {
  public override fun toString(): String = """
  |DbSavedItem [
  |  entry_id: $entry_id
  |  organization_id: $organization_id
  |  owner_id: $owner_id
  |]
  """.trimMargin()
}
