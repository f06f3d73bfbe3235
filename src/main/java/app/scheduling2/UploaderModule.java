/*
 * Builds the UploadConfig from a Clock via UploadConfig.create, for UploaderFactory.
 */
package app.scheduling2;

import app.clock.Clock;

import scheduling.UploadConfig;

public abstract class UploaderModule {
    static UploadConfig provideUploader(Clock clock) {
        return UploadConfig.create(clock);
    }
}
