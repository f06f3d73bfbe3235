/*
 * Creation lambda for Context: returns the context from a static getter on the internal SDK class
 * and ignores both arguments.
 */
package sdk.pendo.io.di

import android.content.Context
import sdk.pendo.io.PendoInternal
import sdk.pendo.io.p5.ParametersHolder
import sdk.pendo.io.s5.Scope

internal object ContextFactory {
    val create: (scope: Scope, params: ParametersHolder) -> Context = { _, _ ->
        PendoInternal.getContext()
    }
}
