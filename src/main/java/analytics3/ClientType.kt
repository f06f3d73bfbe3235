package analytics3

/**
 * The kind of app that sends the Pendo events (their appType property).
 */
enum class ClientType(val value: String) {
    GENERIC("generic")
}
