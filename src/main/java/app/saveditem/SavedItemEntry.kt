/*
 * Holds one saved-item row and the column adapters that store it: consultation_date is kept as a
 * Long, and the resource item type and additional data as Strings. toString prints every field on
 * its own line, and trimMargin strips the leading '|' margins.
 */
package app.saveditem

import com.calvinor.android.database.model.DbResourceItemAdditionalData
import com.calvinor.android.database.model.DbResourceItemType
import com.squareup.sqldelight.ColumnAdapter
import app.db2.DbInstant

internal data class SavedItemEntry(
  val resource_item_id: String,
  val organization_id: String,
  val owner_id: String,
  val id: String,
  val consultation_date: DbInstant,
  val resourceItemType: DbResourceItemType?,
  val additionalData: DbResourceItemAdditionalData?,
) {
  public override fun toString(): String = """
  |DbSavedItemEntry [
  |  resource_item_id: $resource_item_id
  |  organization_id: $organization_id
  |  owner_id: $owner_id
  |  id: $id
  |  consultation_date: $consultation_date
  |  resource_item_type: $resourceItemType
  |  additional_data: $additionalData
  |]
  """.trimMargin()

  /**
   * Groups the three ColumnAdapters needed to read and write the columns whose Kotlin types are
   * not plain database types.
   */
  public class SavedItemEntryAdapters(
    public val consultationDateAdapter: ColumnAdapter<DbInstant, Long>,
    public val resourceItemTypeAdapter: ColumnAdapter<DbResourceItemType, String>,
    public val additionalDataAdapter: ColumnAdapter<DbResourceItemAdditionalData, String>,
  )
}
