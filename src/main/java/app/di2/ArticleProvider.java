package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account2.WorkScheduler;

import w8.n0_2;

public abstract class ArticleProvider implements Factory {
    public static WorkScheduler provideArticle(AppModule appModule, n0_2 workManager) {
        // Builds the work scheduler on top of the given work manager.
        return (WorkScheduler) Preconditions.checkNotNullFromProvides(appModule.provideWorkScheduler(workManager));
    }
}
