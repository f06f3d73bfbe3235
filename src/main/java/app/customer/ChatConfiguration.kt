package app.customer

/** The chat feature's settings: the key of the chat service's organisation. */
data class ChatConfiguration(
    val apiKey: String,
)
