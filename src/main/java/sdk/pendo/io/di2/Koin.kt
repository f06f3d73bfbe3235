/*
 * Holds the container's registries and sends module loading and lookups through them. loadModules
 * flattens the module list once and hands the same flattened list first to instanceRegistry and
 * then to scopeRegistry. It builds eager instances afterwards only when asked to. get resolves
 * every request through scopeRegistry's root scope.
 */
package sdk.pendo.io.di2

import kotlin.reflect.KClass
import sdk.pendo.io.logger.EmptyLogger
import sdk.pendo.io.logger.Logger2
import sdk.pendo.io.module.Module
import sdk.pendo.io.module.ModuleSets
import sdk.pendo.io.qualifier.Qualifier
import sdk.pendo.io.registry.InstanceRegistry
import sdk.pendo.io.registry.PropertyRegistry
import sdk.pendo.io.registry.StandardKoinContext
import sdk.pendo.io.scope.RootScopeFactory
import sdk.pendo.io.time.Clock

class Koin {
    /**
     * Context container
     */
    val scopeRegistry = StandardKoinContext(this)


    /**
     * Instance created registry
     */
    val instanceRegistry = InstanceRegistry(this)
        get

    /**
     * Properties container
     */
    private val propertyRegistry = PropertyRegistry(this)
        get

    /**
     * Root scope factory
     */
    private val rootScope = RootScopeFactory(this)
        get

    /**
     * Koin logger
     */
    var logger: Logger2 = EmptyLogger()
        get
        private set

    /**
     * Create eager instances
     */
    fun createEagerInstances() {
        logger.info("Create eager instances ...")
        val start = Clock.currentTimeNanos()
        instanceRegistry.createEagerInstances()
        // The nanosecond difference divided by 1E06 gives milliseconds as a Double; for example,
        // 2,500,000 ns is logged as 2.5 ms.
        val duration = (Clock.currentTimeNanos() - start) / 1E06
        logger.info("Created eager instances in $duration ms")
    }

    fun <T> get(
        clazz: KClass<*>,
        qualifier: Qualifier?,
        parameters: (() -> Any?)?
    ): T {
        // Qualifier and parameters are passed unchanged to the root scope, so no other scope is
        // consulted here.
        return scopeRegistry.rootScope.get(clazz, qualifier, parameters)
    }

    fun loadModules(modules: List<Module>, allowOverride: Boolean, createEagerInstances: Boolean) {
        val flattenedModules = ModuleSets.flatten(modules)

        instanceRegistry.loadModules(flattenedModules, allowOverride)
        scopeRegistry.loadScopes(flattenedModules)

        // When this is false, eager instances are only created by a later explicit
        // createEagerInstances call.
        if (createEagerInstances) {
            createEagerInstances()
        }
    }
}
