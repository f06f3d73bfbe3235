/*
 * Configures the LogManager with the given context and fixed arguments each time initialize is
 * called.
 */
package startup.initializers

import android.content.Context
import app.error2.LogManager

/**
 * Initializes the monitoring component.
 */
class MonitorInitializer(
    private val context: Context,
    private val monitor: LogManager,
) : Initializer {

    override fun initialize() {
        monitor.setup(context, false, 6507)
    }
}
