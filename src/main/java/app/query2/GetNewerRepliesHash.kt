package app.query2

/**
 * Structure that identifies any call sent to the backend to get newer replies for a specific message.
 */
internal data class GetNewerRepliesHash(
    val parentId: String,
    val limit: Int,
    val lastId: String?,
)
