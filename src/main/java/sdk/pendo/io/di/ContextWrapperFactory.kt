/*
 * Creation lambda for ContextWrapper2: wraps the result of the scope's b, called with
 * Context::class and two nulls, and ignores the parameters.
 */
package sdk.pendo.io.di

import android.content.Context
import sdk.pendo.io.context.ContextWrapper2
import sdk.pendo.io.p5.ParametersHolder
import sdk.pendo.io.s5.Scope

internal object ContextWrapperFactory {
    val create: (scope: Scope, params: ParametersHolder) -> ContextWrapper2 = { scope, _ ->
        ContextWrapper2(scope.b(Context::class, null, null))
    }
}
