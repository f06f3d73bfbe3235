package app.core.fn

import kotlin.jvm.internal.FunctionBase
import functions.FunctionDelegate

/**
 * Callers pass any number of untyped arguments; their count and types are checked by no code here.
 */
interface VarargFunction: FunctionDelegate, FunctionBase<Any?>
{
	operator fun invoke(vararg args: Any?): Any?
}
