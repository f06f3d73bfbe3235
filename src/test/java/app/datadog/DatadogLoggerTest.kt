/*
 * Checks that an error reported after init() but before setup() is held back and then sent through
 * the Datadog Logger once setup runs. Its severity becomes the log priority, and its category, the
 * version code passed to setup and its metadata become attributes.
 */
package app.datadog

import android.util.Log
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import com.datadog.android.log.Logger
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The error monitor: what is reported before the monitor is set up waits, and is sent with the
 * monitor's attributes once the SDK is up.
 */
@RunWith(RobolectricTestRunner::class)
class DatadogLoggerTest {

    @Test
    fun errorsReportedBeforeSetupAreSentOnceTheMonitorIsUp() {
        val monitor = DatadogLogger(Provider { Unit }, "client-token", "app-id")
        monitor.init()
        monitor.report(Log2("disk full", ErrorSeverity.ERROR, ErrorCategory.STORAGE, metadata = mapOf("table" to "posts")))
        // No entry exists yet because setup has not run. The later single() shows the report was
        // kept rather than dropped, and that it is sent exactly once.
        assertEquals(0, Logger.entries.size)

        monitor.setup(RuntimeEnvironment.getApplication(), false, 6507)
        // Delivery after setup may finish on another thread, so the test polls every 20 ms for up
        // to five seconds. It reads the shared entry list only under its lock.
        val deadline = System.currentTimeMillis() + 5_000
        while (synchronized(Logger.entries) { Logger.entries.isEmpty() } && System.currentTimeMillis() < deadline) Thread.sleep(20)

        val sent = synchronized(Logger.entries) { Logger.entries.single() }
        assertEquals("disk full", sent.message)
        assertEquals(Log.ERROR, sent.priority)
        assertEquals("STORAGE", sent.attributes["domain"])
        assertEquals(6507, sent.attributes["version_code"])
        assertEquals("posts", sent.attributes["table"])
    }
}
