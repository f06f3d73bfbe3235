package startup.initializers

/**
 * Runs every registered [Initializer] in the iteration order of [initializers].
 */
class InitializerRunner(
    private val initializers: Set<Initializer>,
) {
    /**
     * Each initializer runs synchronously, and an exception thrown by one stops the rest from
     * running.
     */
    fun runAll() {
        initializers.forEach { it.initialize() }
    }
}
