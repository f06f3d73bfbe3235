package com.calvinor.android.features.garrilio.ui.signin

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a function to an [Observer], comparing equal to any other adapter of the same function.
 */
internal class ObserverFunctionAdapter(
    private val function: (Any?) -> Unit,
) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(value: Any?) = function(value)

    /**
     * Equality rests on the wrapped function alone, so two adapters built around the same function
     * match and one can remove an observer added through the other.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> =
        function

    /**
     * Hashes the same function that equals compares, so equal adapters always share a hash code.
     */
    override fun hashCode(): Int =
        getFunctionDelegate().hashCode()
}
