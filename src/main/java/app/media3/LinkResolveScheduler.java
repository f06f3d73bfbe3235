/*
 * Runs LinkResolveTask through a DatabaseTaskHandler. The provider, formatter and StringMapper are
 * shared across every task it creates.
 */
package app.media3;

import app.player2.StringMapper;
import usecase.DatabaseTaskHandler;
import usecase.UseCase;

public final class LinkResolveScheduler {
    private final LinkProvider linkProvider;
    private final TextFormatter formatter;
    private final StringMapper requestExecutor;
    private final DatabaseTaskHandler scheduler;

    public LinkResolveScheduler(LinkProvider linkProvider,
                                TextFormatter formatter,
                                StringMapper requestExecutor,
                                DatabaseTaskHandler scheduler) {
        this.linkProvider = linkProvider;
        this.formatter = formatter;
        this.requestExecutor = requestExecutor;
        this.scheduler = scheduler;
    }
    public void schedule(LinkResolveTask.LinkParams params,
                         UseCase.Callback callback) {
        // A fresh task is built on each call from the caller's params, so no task state carries
        // over between calls. The formatter becomes the task's TextFormatter for mapping.
        final LinkResolveTask task = new LinkResolveTask(linkProvider, formatter, requestExecutor, params);
        scheduler.execute(task, callback);
    }
}
