package app.posts;

import app.api.ApiClient2;
import app.comment2.CommentService;
import app.error2.LogManager;
import app.feed.di.GarriVioFactory;
import app.helpers.DispatcherProvider;
import app.media3.TextFormatter;
import app.media3.TextTransform;
import app.player2.StringMapper;
import app.result3.UserNameFormatter;
import dagger.internal.Preconditions;

/**
 * Dagger factory of the remote comment source: the component's createVoteStore hands it the
 * module and the seven values that GarriVioFactory.createRemoteFeedSource takes, in its order.
 */
public final class VoteStoreFactory {
    private VoteStoreFactory() {
    }

    public static CommentService create(GarriVioFactory module, ApiClient2 apiClient, DispatcherProvider dispatcherProvider, TextTransform mediaUrlBuilder, TextFormatter documentUrlBuilder, UserNameFormatter userImageUrlBuilder, StringMapper videoThumbnailUrlBuilder, LogManager monitor) {
        return Preconditions.checkNotNullFromProvides(module.createRemoteFeedSource(apiClient, dispatcherProvider, mediaUrlBuilder, documentUrlBuilder, userImageUrlBuilder, videoThumbnailUrlBuilder, monitor));
    }
}
