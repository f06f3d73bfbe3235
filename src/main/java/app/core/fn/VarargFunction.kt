/*
 * Declares a callable that takes any number of untyped arguments.
 */
package app.core.fn

import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.FunctionAdapter

interface VarargFunction: FunctionAdapter, FunctionBase<Any?>
{
	operator fun invoke(vararg args: Any?): Any?
}
