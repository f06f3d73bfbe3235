package app.logging2

/**
 * Holds the [ErrorReporter] used by the app; none is set by default.
 */
object LogMonitorRegistry {
    /**
     * Stays null until register is called, so callers must handle no monitor being set.
     */
    var monitor: ErrorReporter? = null
        private set

    /**
     * A later call replaces the earlier monitor.
     */
    fun register(monitor: ErrorReporter) {
        this.monitor = monitor
    }
}
