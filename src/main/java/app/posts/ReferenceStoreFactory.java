package app.posts;

import app.comment2.CommentStore;
import app.database4.AppDatabase;
import app.feed.di.GarriVioFactory;
import app.helpers.DispatcherProvider;
import app.media3.TextFormatter;
import app.media3.TextTransform;
import app.player2.StringMapper;
import dagger.internal.Preconditions;

/**
 * Dagger factory of the database-backed comment store: the component's createReferenceStore hands
 * it the module and the five values that GarriVioFactory.createLocalFeedSource takes, in its order.
 */
public final class ReferenceStoreFactory {
    private ReferenceStoreFactory() {
    }

    public static CommentStore create(GarriVioFactory module, DispatcherProvider dispatcherProvider, AppDatabase database, TextTransform mediaUrlBuilder, TextFormatter documentUrlBuilder, StringMapper videoThumbnailUrlBuilder) {
        return Preconditions.checkNotNullFromProvides(module.createLocalFeedSource(dispatcherProvider, database, mediaUrlBuilder, documentUrlBuilder, videoThumbnailUrlBuilder));
    }
}
