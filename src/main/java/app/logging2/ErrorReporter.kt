package app.logging2

/**
 * Receives the app's error reports; LogMonitorRegistry holds the one in use.
 */
interface ErrorReporter {
    fun report(log: Log2)
}
