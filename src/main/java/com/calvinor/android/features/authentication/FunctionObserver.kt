package com.calvinor.android.features.authentication

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that wraps a function and calls it with LiveData value
 *
 * @param function The function to call when the LiveData emits
 */
internal class FunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T?>, FunctionAdapter {

    /**
     * Call the function when the value changes
     *
     * @param data The new value of the LiveData.
     */
    override fun onChanged(data: T?) = function(data)

    /**
     * Exposes the wrapped lambda so that equals and hashCode compare by function, like observers
     * made from plain lambdas.
     */
    override fun getFunctionDelegate(): Function<*> = function

    // Two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Kept consistent with equals: equal observers wrap the same function, so they share its hash.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
