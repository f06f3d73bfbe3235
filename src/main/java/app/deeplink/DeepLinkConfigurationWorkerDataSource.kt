package app.deeplink

/** Schedules the periodic refresh of the deep-link configuration after sign-in. */
interface DeepLinkConfigurationWorkerDataSource {
    fun schedule()
}
