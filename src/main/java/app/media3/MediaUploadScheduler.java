/*
 * Runs DocumentUpdateTask through a DatabaseTaskHandler. On each schedule call it builds a new
 * task from the shared MediaTransformer and the caller's params, then passes that task and the
 * callback to the handler.
 */
package app.media3;

import usecase.DatabaseTaskHandler;
import usecase.UseCase;

public final class MediaUploadScheduler {
    private final MediaTransformer uploader;
    private final DatabaseTaskHandler scheduler;
    public MediaUploadScheduler(MediaTransformer uploader,
                                DatabaseTaskHandler scheduler) {
        this.uploader = uploader;
        this.scheduler = scheduler;
    }
    public void schedule(DocumentUpdateTask.DocumentParams params,
                         UseCase.Callback callback) {
        final DocumentUpdateTask task = new DocumentUpdateTask(uploader, params);
        scheduler.execute(task, callback);
    }
}
