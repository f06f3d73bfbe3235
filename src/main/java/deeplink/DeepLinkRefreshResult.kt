package deeplink

/**
 * The outcome of refreshing the organisation's deep link configuration
 * (RefreshDeepLinkConfigurationWorker ends its work with it).
 */
sealed class DeepLinkRefreshResult {
    object Success : DeepLinkRefreshResult()
    object Failure : DeepLinkRefreshResult()
}
