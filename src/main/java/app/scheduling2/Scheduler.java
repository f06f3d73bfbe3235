package app.scheduling2;

import callback.ResultCallback;

import transport.Event;
import transport.EventContext;

/**
 * Schedules events for delivery through a backend.
 */
public interface Scheduler {

  /**
   * The outcome comes through the callback, not through a return value or an exception.
   */
  void schedule(EventContext context,
      Event event,
      ResultCallback callback);
}
