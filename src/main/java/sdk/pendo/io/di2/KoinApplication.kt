/*
 * Wraps one Koin instance behind a private constructor that is reached through create().
 * registerModules is chainable and loads modules with eager creation turned off, so callers must
 * call createEagerInstances separately once registration is done.
 */
package sdk.pendo.io.di2

import sdk.pendo.io.logger.LogLevel
import sdk.pendo.io.module.Module
import sdk.pendo.io.time.Clock

@Suppress("UNUSED")
class KoinApplication private constructor() {
    /**
     * Koin instance
     */
    val koin: Koin = Koin()

    /**
     * Passed as allowOverride when modules are loaded
     */
    private var createdAtStart = true

    companion object {
        fun create(): KoinApplication = KoinApplication()
    }

    fun createEagerInstances() {
        koin.createEagerInstances()
    }

    /**
     * Load Koin modules
     */
    fun registerModules(
        modules: List<Module>
    ): KoinApplication {
        // Loading is timed and definitions are counted only when the logger is at INFO; otherwise
        // the same load runs without measurement.
        if (koin.logger.isAt(LogLevel.INFO)) {
            val start = Clock.currentTimeNanos()
            loadModulesInternal(modules)
            val duration = (Clock.currentTimeNanos() - start) / 1E06

            val defCount = koin.instanceRegistry.countDefinitions()
            koin.logger.log(LogLevel.INFO, "Started $defCount definitions in $duration ms")
        } else {
            loadModulesInternal(modules)
        }
        // Returning this lets registerModules calls be chained.
        return this
    }

    fun registerModules(
        vararg modules: Module
    ): KoinApplication {
        return registerModules(modules.toList())
    }

    private fun loadModulesInternal(modules: List<Module>) {
        koin.loadModules(modules, allowOverride = createdAtStart, createEagerInstances = false)
    }
}
