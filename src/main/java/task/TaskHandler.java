package task;

import usecase.Cancellable;

/**
 * Bound in the application component and handed to the classes that take it: runs a use case,
 * which reports to the callback that is handed with it (usecase.DatabaseTaskHandler).
 */
public interface TaskHandler {
    <Q extends Cancellable.RequestValues, P extends Cancellable.ResponseValue> void execute(
            Cancellable<Q, P> useCase, Cancellable.Callback<P> callback);
}
