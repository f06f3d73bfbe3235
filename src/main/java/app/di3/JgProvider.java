/*
 * Supplies the TaskScheduler binding from the module's provideDiskScheduler, which takes no
 * arguments.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.scheduler.TaskScheduler;

/** Provider class for jg. */
public abstract class JgProvider implements Factory {
    
    /** Provide the TaskScheduler. */
    public static TaskScheduler provide(AppModule appModule) {
        // Null from the module fails here.
        return Preconditions.checkNotNullFromProvides(appModule.provideDiskScheduler());
    }
    
}
