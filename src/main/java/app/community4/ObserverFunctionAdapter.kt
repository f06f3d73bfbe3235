package app.community4

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function so it can be used as a LiveData [Observer].
 */
private class ObserverFunctionAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

  override fun onChanged(value: T) = function(value)
  /**
   * Two observers are equal when they wrap the same function, so re-registering an equivalent
   * lambda matches the existing observer.
   */
  override fun equals(other: Any?) = other is Observer<*>
    && other is FunctionAdapter
    && getFunctionDelegate() == other.getFunctionDelegate()

  override fun getFunctionDelegate(): Function<*> = function

  /**
   * Hashes the wrapped function, keeping hashCode consistent with equals.
   */
  override fun hashCode() = getFunctionDelegate().hashCode()
}
