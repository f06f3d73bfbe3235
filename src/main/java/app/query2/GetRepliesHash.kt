package app.query2

/**
 * Structure that identifies any call sent to the backend to get replies for a specific message.
 */
internal data class GetRepliesHash(
    val messageId: String,
    val firstId: String?,
    val limit: Int,
)
