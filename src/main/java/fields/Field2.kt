package fields

import kotlinx.serialization.Serializable

/**
 * The element of the list that JsonListValueConverters' list converter stores as JSON; nothing
 * reads one of its values, so it holds none.
 */
@Serializable
class Field2
