package startup.initializers

/**
 * One step of the application's start. [InitializerRunner] runs each registered initializer once,
 * from CalviNorApplication.onCreate.
 */
interface Initializer {
    fun initialize()
}
