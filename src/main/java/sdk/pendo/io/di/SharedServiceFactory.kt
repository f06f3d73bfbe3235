/*
 * Creation lambda for SharedService: returns SharedService.getInstance() rather than constructing
 * an instance, and ignores both arguments.
 */
package sdk.pendo.io.di

import sdk.pendo.io.p5.ParametersHolder
import sdk.pendo.io.s5.Scope
import sdk.pendo.io.services.SharedService

internal object SharedServiceFactory {
    val create: (scope: Scope, params: ParametersHolder) -> SharedService = { _, _ ->
        SharedService.getInstance()
    }
}
