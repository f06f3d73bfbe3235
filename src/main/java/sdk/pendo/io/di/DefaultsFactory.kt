/*
 * Creation lambda for DefaultsService: each call builds a new instance and ignores scope and
 * parameters.
 */
package sdk.pendo.io.di

import sdk.pendo.io.p5.ParametersHolder
import sdk.pendo.io.s5.Scope
import sdk.pendo.io.services.DefaultsService

internal object DefaultsFactory {
    val create: (scope: Scope, params: ParametersHolder) -> DefaultsService = { _, _ ->
        DefaultsService()
    }
}
