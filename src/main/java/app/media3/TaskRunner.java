package app.media3;

import app.documents3.TaskInput;

import kotlin.coroutines.Continuation;

/**
 * Suspending task contract in the Kotlin style: the continuation is passed last and the result
 * comes back as Object.
 */
public interface TaskRunner {
  /**
   * Executes task and reports range to listener.
   *
   * @param taskInput Input for task.
   * @param rangeListener Listener for ranges.
   * @param continuation Continuation.
   * @return Result of task.
   */
  Object execute(TaskInput taskInput, RangeListener rangeListener,
                 Continuation continuation);
}
