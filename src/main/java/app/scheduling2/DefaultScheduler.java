package app.scheduling2;

import backend.Backend;
import backend.BackendLookup;

import callback.ResultCallback;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import persistence.EventWriter;

import scheduling.UploadScheduler;

import synchronization.Synchronizer;

import transport.Event;
import transport.EventContext;
import transport.EventRuntime;

/**
 * Default implementation of {@link Scheduler}.
 *
 */
public class DefaultScheduler implements Scheduler {

  /**
   * The logger is named after EventRuntime, so logging settings for that name govern this class.
   */
  private static final Logger LOGGER = Logger.getLogger(EventRuntime.class.getName());

  private final Executor executor;

  private final BackendLookup backends;
  private final UploadScheduler jobScheduler;
  private final EventWriter writer;
  private final Synchronizer synchronizer;

  /**
   * Creates a scheduler.
   *
   * @param executor the executor to use for scheduling tasks
   * @param backends the backend registry to use for transport
   * @param scheduler the job scheduler
   * @param writer the writer to persist events
   * @param synchronizer the synchronizer to use for saving events
   */
  public DefaultScheduler(
      Executor executor,
      BackendLookup backends,
      UploadScheduler scheduler,
      EventWriter writer,
      Synchronizer synchronizer) {
    this.executor = executor;
    this.backends = backends;
    this.jobScheduler = scheduler;
    this.writer = writer;
    this.synchronizer = synchronizer;
  }

  @Override
  public void schedule(
      EventContext context, Event event, ResultCallback callback) {
    // Returns at once. Both the outcome and any error reach the callback from the executor.
    executor.execute(() -> scheduleEvent(context, callback, event));
  }

  private void scheduleEvent(
      EventContext context, ResultCallback callback, Event event) {
    try {
      Backend backend = backends.get(context.backendName());
      // An unregistered backend is reported through the callback, not thrown, and nothing is
      // persisted.
      if (backend == null) {
        String errorMsg = String.format("Transport backend '%s' is not registered", context.backendName());
        LOGGER.warning(errorMsg);
        callback.onResult(new IllegalArgumentException(errorMsg));
        return;
      }

            // The decorated event, not the original, is what gets persisted.
            Event updated = backend.decorate(event);

      // The write and the upload scheduling run together under the synchronizer's lock.
      synchronizer.runLocked(() -> persistAndSchedule(context, updated));

      // Null signals success and is sent only after the locked block returns.
      callback.onResult(null);
    } catch (Exception e) {
      // Failures from lookup, decorate, the writer or the upload scheduler all end up here.
      LOGGER.warning("Error scheduling event " + e.getMessage());
      callback.onResult(e);
    }
  }

  private Object persistAndSchedule(
      EventContext context, Event event) {
    writer.write(context, event);
    jobScheduler.schedule(context, 1);
    // scheduleEvent ignores the return value.
    return null;
  }
}
