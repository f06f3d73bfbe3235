package app.instance.domain

/** Schedules the periodic refresh of the instance. */
interface WorkerDataSource {
    fun scheduleRefresh()

    fun refreshNow()
}
