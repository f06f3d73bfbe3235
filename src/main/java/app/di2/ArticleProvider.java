package app.di2;

import app.account2.WorkScheduler;

import w8.n0_2;

public abstract class ArticleProvider implements hu0.d_2 {
    public static WorkScheduler provideArticle(AppModule appModule, n0_2 workManager) {
        // Builds the work scheduler on top of the given work manager.
        return (WorkScheduler) hu0.c_2.c(appModule.provideWorkScheduler(workManager));
    }
}
