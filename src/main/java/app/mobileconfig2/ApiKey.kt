package app.mobileconfig2

/** The chat module's setting: the key of the chat service's organisation. */
data class ApiKey(val key: String)
