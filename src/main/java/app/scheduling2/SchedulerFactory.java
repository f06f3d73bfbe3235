/*
 * Injection factory for DefaultScheduler: get reads one value from each of the five providers,
 * casts them to Executor, BackendLookup, UploadScheduler, EventWriter and Synchronizer, and passes
 * them to newInstance, which calls the constructor in the same order.
 */
package app.scheduling2;

import backend.BackendLookup;

import inject.Factory;

import java.util.concurrent.Executor;

import persistence.EventWriter;

import provider.Provider;

import scheduling.UploadScheduler;

import synchronization.Synchronizer;

public final class SchedulerFactory implements Factory {
  private final Provider executor;
  private final Provider backendRegistry;
  private final Provider store;
  private final Provider writer;
  private final Provider synchronizer;

  public SchedulerFactory(
      Provider executor,
      Provider backendRegistry,
      Provider store,
      Provider writer,
      Provider synchronizer) {
    this.executor = executor;
    this.backendRegistry = backendRegistry;
    this.store = store;
    this.writer = writer;
    this.synchronizer = synchronizer;
  }

  public static SchedulerFactory create(
      Provider executor,
      Provider backendRegistry,
      Provider store,
      Provider writer,
      Provider synchronizer) {
    return new SchedulerFactory(
        executor, backendRegistry, store, writer, synchronizer);
  }

  @Override
  public DefaultScheduler get() {
    // Each get call asks every provider again and builds a new DefaultScheduler; store must supply
    // the UploadScheduler, and a provider of the wrong type fails the cast with
    // ClassCastException.
    return newInstance(
        (Executor) executor.get(),
        (BackendLookup) backendRegistry.get(),
        (UploadScheduler) store.get(),
        (EventWriter) writer.get(),
        (Synchronizer) synchronizer.get());
  }

  /**
   * Static entry point that skips the providers, for callers that already hold the dependencies.
   */
  public static DefaultScheduler newInstance(
      Executor executor,
      BackendLookup backendRegistry,
      UploadScheduler scheduler,
      EventWriter writer,
      Synchronizer synchronizer) {
    return new DefaultScheduler(
        executor, backendRegistry, scheduler, writer, synchronizer);
  }
}
