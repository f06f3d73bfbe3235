package notifications

interface SyncScheduler {
    /**
     * A suspend function: it resolves to the push token, or null when none could be had.
     */
    suspend fun enqueue(): String?

    fun cancel()
}
