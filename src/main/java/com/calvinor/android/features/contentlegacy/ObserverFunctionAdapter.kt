/*
 * Wraps a function as a lifecycle Observer that passes each value to it. Equality and hash code
 * come from the wrapped function, so two adapters around the same function count as one observer,
 * for example when removing it.
 */
package com.calvinor.android.features.contentlegacy

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
        val typedOther = other as? Observer<*>
        if (typedOther == null || other !is FunctionAdapter) {
            return false
        }
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
