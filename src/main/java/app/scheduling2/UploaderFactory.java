/*
 * Injection factory for UploadConfig: get casts the single provider's value to Clock and passes it
 * to UploaderModule.provideUploader, checking the result with Checks.notNull before casting it.
 */
package app.scheduling2;

import app.clock.Clock;

import inject.Checks;
import inject.Factory;

import provider.Provider;

import scheduling.UploadConfig;

public final class UploaderFactory implements Factory {
  private final Provider p;

  public UploaderFactory(Provider p) {
    this.p = p;
  }

  @Override
  public UploadConfig get() {
    return provideUploader((Clock) p.get());
  }

  public static UploadConfig provideUploader(Clock p) {
    return (UploadConfig) Checks.notNull(UploaderModule.provideUploader(p));
  }

  public static UploaderFactory create(Provider p) {
    return new UploaderFactory(p);
  }
}
