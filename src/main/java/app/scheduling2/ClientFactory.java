/*
 * Injection factory that builds an UploadScheduler: get pulls a Context, EventWriter, UploadConfig
 * and Clock from the four providers, in that order, and hands them to
 * SchedulingModule.provideClient, whose result goes through Checks.notNull.
 */
package app.scheduling2;

import android.content.Context;

import app.clock.Clock;

import inject.Checks;
import inject.Factory;

import persistence.EventWriter;

import provider.Provider;

import scheduling.UploadConfig;
import scheduling.UploadScheduler;

public final class ClientFactory implements Factory {
  private final Provider executor;
  private final Provider backendRegistry;
  private final Provider store;
  private final Provider uploader;

  public ClientFactory(
      Provider executor,
      Provider backendRegistry,
      Provider store,
      Provider uploader) {
    this.executor = executor;
    this.backendRegistry = backendRegistry;
    this.store = store;
    this.uploader = uploader;
  }

  public static ClientFactory create(
      Provider executor,
      Provider backendRegistry,
      Provider store,
      Provider uploader) {
    return new ClientFactory(executor, backendRegistry, store, uploader);
  }

  @Override
  public UploadScheduler get() {
    // Each provider is cast by position, not by name: executor must supply the Context,
    // backendRegistry the EventWriter, store the UploadConfig and uploader the Clock, and a value
    // of another type fails the cast with ClassCastException.
    return provideClient(
        (Context) executor.get(),
        (EventWriter) backendRegistry.get(),
        (UploadConfig) store.get(),
        (Clock) uploader.get());
  }

  public static UploadScheduler provideClient(
      Context executor,
      EventWriter backendRegistry,
      UploadConfig store,
      Clock uploader) {
    return (UploadScheduler) Checks.notNull(
        SchedulingModule.provideClient(executor, backendRegistry, store, uploader));
  }
}
