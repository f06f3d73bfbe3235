package app.deeplink.contract

/** Schedules the refresh of the deep-link configuration: once a day, or once now. */
interface RefreshScheduler {
    fun schedulePeriodicRefresh()

    fun enqueueOneTimeRefresh()
}
