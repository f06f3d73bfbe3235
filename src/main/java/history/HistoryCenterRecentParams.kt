package history

/**
 * One row of the recent history list (dbHistoryCenterRecent): the consulted entry's resource item
 * id, per organisation and owner.
 */
data class HistoryCenterRecentParams(
    val resource_item_id: String,
    val organization_id: String,
    val owner_id: String,
)
