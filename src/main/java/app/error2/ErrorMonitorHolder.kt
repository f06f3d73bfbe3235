package app.error2

/**
 *  دسترسی مرکزی به error monitor
 */
object ErrorMonitorHolder {

    /**
     * Stays null until install is called; readers must handle that case.
     */
    var monitor: LogManager? = null
        private set

    fun install(monitor: LogManager) {
        this.monitor = monitor
    }

}
