/*
 * configure passes all six AppModules values to the given application's a in a single call, from
 * the context module first to the defaults module last.
 */
package sdk.pendo.io.di

import sdk.pendo.io.h5.KoinApplication

/**
 * Registers all dependency modules on the given [KoinApplication].
 */
internal object ModulesConfigurer {

    fun configure(
        koinApplication: KoinApplication
    ) {
        koinApplication.a(
            AppModules.contextModule,
            AppModules.contextWrapperModule,
            AppModules.internalServiceModule,
            AppModules.sharedServiceModule,
            AppModules.configurableServiceModule,
            AppModules.defaultsModule,
        )
    }
}
