/*
 * Adapts a plain Kotlin function into a LiveData Observer that passes each value to that function,
 * and exposes the function so that equality is judged by it.
 */
package com.calvinor.android.features.community.ui.feed

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: (Any?) -> Unit): Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Two observers are equal when they wrap equal function delegates, so two wrappers around the
     * same lambda match; hashCode uses the same delegate to keep the equals contract.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
