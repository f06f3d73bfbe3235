package app.config3

/**
 * Fetches the mobile configurations of one app from the server; ConfigRepository implements it.
 */
interface ConfigDataSource {
    suspend fun fetchConfiguration(appId: String, provider: String, appVersion: String): ConfigResult
}
