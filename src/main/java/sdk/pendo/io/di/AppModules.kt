/*
 * Holds one module value per service, each made by passing `a` a lambda that hands its receiver to
 * that service's defineModule.
 */
package sdk.pendo.io.di

import sdk.pendo.io.t5.a

object AppModules {
    val contextModule = a { ContextModule.defineModule(this) }
    val contextWrapperModule = a { ContextWrapperModule.defineModule(this) }
    val internalServiceModule = a { InternalServiceModule.defineModule(this) }
    val sharedServiceModule = a { SharedServiceModule.defineModule(this) }
    val configurableServiceModule = a { ConfigurableServiceModule.defineModule(this) }
    val defaultsModule = a { DefaultsModule.defineModule(this) }
}
