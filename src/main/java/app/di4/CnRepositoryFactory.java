package app.di4;

import analytics.AnalyticEventStore;
import app.account2.CalviNorLocalDataSource;
import app.comment2.CommentStore;
import app.content2.ContentLocalDataSource;
import app.database.cleanup.DatabaseCleaner;
import app.database4.AppDatabase;
import app.messaging.ChatCacheStore;
import app.player2.MediaCache;
import app.player2.VideoRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import coil.ImageLoader;
import saveditem.SavedItemLocalDataSource;

public abstract class CnRepositoryFactory implements Factory<CalviNorLocalDataSource> {

  /**
   * Forwards ten storage dependencies, including the image loader, to the module in the same
   * order as declared. The result must be non-null, otherwise checkNotNullFromProvides throws at
   * injection time.
   */
  public static CalviNorLocalDataSource proxyProvideCalviNorLocalDataSource(DataSourceModule instance,
      AppDatabase database, ContentLocalDataSource contentLocalDataSource,
      CommentStore commentStore, ChatCacheStore chatCacheStore, MediaCache mediaCache,
      VideoRepository videoRepository, AnalyticEventStore eventStore,
      SavedItemLocalDataSource savedItemLocalDataSource, DatabaseCleaner databaseCleaner,
      ImageLoader imageLoader) {
    return Preconditions.checkNotNullFromProvides(instance.provideCalviNorLocalDataSource(database, contentLocalDataSource, commentStore, chatCacheStore, mediaCache, videoRepository, eventStore, savedItemLocalDataSource, databaseCleaner, imageLoader));
  }
}
