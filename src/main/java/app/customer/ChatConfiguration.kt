package app.customer

/** The chat module's configuration: the API key of the chat service. */
data class ChatConfiguration(val apiKey: String)
