/*
 * Creation lambda for InternalService: returns the instance from a static getter instead of
 * constructing one, and ignores both arguments.
 */
package sdk.pendo.io.di

import sdk.pendo.io.PendoInternal
import sdk.pendo.io.p5.ParametersHolder
import sdk.pendo.io.s5.Scope
import sdk.pendo.io.screendata.InternalService

internal object InternalServiceFactory {
    val create: (scope: Scope, params: ParametersHolder) -> InternalService = { _, _ ->
        PendoInternal.getInternalService()
    }
}
