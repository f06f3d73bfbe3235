/*
 * Hands the WorkManager to the app module's provideWorkScheduler and returns its WorkScheduler; a
 * null result throws NullPointerException instead of being returned.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account2.WorkScheduler;

import androidx.work.WorkManager;

public abstract class ArticleProvider implements Factory {
    public static WorkScheduler provideArticle(AppModule appModule, WorkManager workManager) {
        return Preconditions.checkNotNullFromProvides(appModule.provideWorkScheduler(workManager));
    }
}
