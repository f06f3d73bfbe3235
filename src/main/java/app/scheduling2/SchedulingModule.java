/*
 * Provides the upload scheduler: provideClient builds a JobUploadScheduler from the context, the
 * EventWriter and the UploadConfig, and is called through ClientFactory.
 */
package app.scheduling2;

import android.content.Context;

import persistence.EventWriter;

import scheduling.JobUploadScheduler;
import scheduling.UploadConfig;
import scheduling.UploadScheduler;

import app.clock.Clock;

public abstract class SchedulingModule {


    static UploadScheduler provideClient(
            Context context,
            EventWriter store,
            UploadConfig uploader,
            Clock clock) {
        return new JobUploadScheduler(context, store, uploader);
    }



}
