/*
 * Gives callers the main dispatcher, fetched from MainDispatchers on each call.
 */
package client.engine;

import coroutines.core.CoroutineDispatcher;
import coroutines.core.MainDispatchers;

public abstract class DispatcherHolder {
   public static final CoroutineDispatcher getDispatcher() {
      return MainDispatchers.dispatcher();
   }
}
