/*
 * Facade that builds use-case tasks against one ContentStore and hands each to one of two
 * handlers: taskRunner for request tasks and observerRunner for cache loads and live data sources.
 * It also manages observation of single streams and of the stream list. Callers register
 * EventObservers, and the repository registers one DataSetObserver with the store per stream id
 * plus one shared observer for the list. Each store change reruns a cached load whose result is
 * pushed to the observers as an event. Every subscribe call needs a matching unsubscribe so the
 * store observers are removed when the last caller leaves.
 */
package app.content9;

import android.database.DataSetObserver;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import app.account2.OwnerLocalDataSource;
import app.content.model.ContentItem;
import app.content.model.PageSection;
import app.content11.ContentStore;
import app.content2.ContentLocalDataSource;
import app.documents3.SearchResult;
import app.helpers.CollectionUtils;
import app.media3.TextTransform;
import app.result3.UserNameFormatter;

import java.util.List;
import java.util.Map;

import notification.usecase.NotificationUseCaseLegacy;

public final class ContentRepository {

    private final ContentStore api;

    private final NotificationUseCaseLegacy client;

    /**
     * Passed to GetContentOwnerUseCase, MandatoryReadWidgetUseCase and PlayWidgetUseCase.
     */
    private final OwnerLocalDataSource resolver;

    /**
     * Passed only to the ElroNiaUseCase built in loadComments.
     */
    private final elronia.TranslationService analytics;

    /**
     * Passed, together with settings, to the widget use cases and the widget live data sources.
     */
    private final TextTransform session;

    private final UserNameFormatter settings;

    /**
     * Local store of content state; only LikeContentTask receives it, for its write before and
     * after the remote toggle.
     */
    @NonNull
    private final ContentLocalDataSource storage;

    /**
     * Runs the request tasks: fetches, list queries, likes and widget loads.
     */
    @NonNull
    private final usecase.DatabaseTaskHandler taskRunner;

    /**
     * Runs the cache-side work: CachedStreamTask, StreamCursorLoader, CachedContentTask and the
     * widget live data sources.
     */
    @NonNull
    private final usecase.DatabaseTaskHandler observerRunner;

    /**
     * Observers of the stream list; whether it has any observers decides when changeObserver is
     * registered with or removed from the store.
     */
    @NonNull
    private final usecase.EventObservable subscribers = new usecase.EventObservable();

    private final Map contentObservables = new ArrayMap();

    private final Map contentObservers = new ArrayMap();

    /**
     * One EventObservable per stream id, present only while that stream has at least one observer;
     * stream callbacks look it up when their result arrives.
     */
    @NonNull
    private final Map<String, usecase.EventObservable> streamObservables = new ArrayMap<>();

    /**
     * The DataSetObserver registered with the store for each stream id, kept so the exact same
     * instance can be passed to unobserveStream.
     */
    @NonNull
    private final Map<String, DataSetObserver> streamObservers = new ArrayMap<>();

    /**
     * Receives StreamCursorLoader results and fans them out to every list subscriber as either an
     * empty notice or a ContentListEvent.
     */
    @NonNull
    private StreamCursorLoader.StreamResult listListener = new StreamCursorLoader.StreamResult() {
        @Override
        public void onSuccess(Object response) {
            onItems((StreamCursorLoader.StreamItemsResult) response);
        }

        public void onItems(@NonNull StreamCursorLoader.StreamItemsResult result) {
            List items = result.getItems();
            if (items == null || CollectionUtils.isEmpty(items)) {
                subscribers.notifyEmpty();
            } else {
                subscribers.notifyData(new ContentListEvent(items));
            }
        }
    };

    @NonNull
    private final DataSetObserver changeObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadStreamList();
        }
    };

    public ContentRepository(final ContentStore api,
                             final NotificationUseCaseLegacy client,
                             final OwnerLocalDataSource resolver,
                             final elronia.TranslationService analytics,
                             final TextTransform session,
                             final UserNameFormatter settings,
                             @NonNull final ContentLocalDataSource storage,
                             @NonNull final usecase.DatabaseTaskHandler taskRunner,
                             @NonNull final usecase.DatabaseTaskHandler observerRunner) {
        this.api = api;
        this.client = client;
        this.resolver = resolver;
        this.analytics = analytics;
        this.session = session;
        this.settings = settings;
        this.storage = storage;
        this.taskRunner = taskRunner;
        this.observerRunner = observerRunner;
    }

    @NonNull
    private CachedStreamTask.CachedStreamTaskBase createStreamCallback(@NonNull final String streamId) {
        // A new callback is built for each load, capturing streamId so that its result reaches
        // only that stream's observers.
        return new CachedStreamTask.CachedStreamTaskBase() {
            @Override
            public void onSuccess(Object response) {
                onResult((CachedStreamTask.CachedStreamResult) response);
            }

            public void onResult(final CachedStreamTask.CachedStreamResult result) {
                // The observable is looked up when the result arrives, not when the load starts,
                // so a result that lands after the last unsubscribe finds none and is dropped.
                final usecase.EventObservable observable = streamObservables.get(streamId);

                final PageSection stream = result.getStream();

                if (stream == null) {
                    if (observable != null) {
                        observable.notifyEmpty();
                    }
                } else if (observable != null) {
                    // Observable can be null if we already unsubscribed
                    observable.notifyData(new StreamResultEvent(stream));
                }
            }
        };
    }

    @NonNull
    private DataSetObserver createStreamObserver(@NonNull final String streamId) {
        // Each store change for this stream reruns the cached load, so observers get a full new
        // PageSection rather than a delta.
        return new DataSetObserver() {
            @Override
            public void onChanged() {
                loadStreamFromCache(streamId);
            }
        };
    }

    private void loadStreamFromCache(@NonNull final String streamId) {
        // A fresh task is built on every call, because each load carries its own arguments and
        // callback.
        final CachedStreamTask.CachedStreamTaskArgs requestValues = new CachedStreamTask.CachedStreamTaskArgs(streamId);
        final CachedStreamTask loader = new CachedStreamTask(api, requestValues);
        observerRunner.execute(loader, createStreamCallback(streamId));
    }

    private void reloadStreamList() {
        // The request carries no arguments; the loader always reads the entire stream list.
        final StreamCursorLoader.StreamRequest request = new StreamCursorLoader.StreamRequest();
        final StreamCursorLoader loader = new StreamCursorLoader(api, request);
        observerRunner.execute(loader, listListener);
    }

    public void fetchContent(@NonNull final FetchContentUseCase.RequestValues requestValues,
                             @NonNull final usecase.UseCase.Callback callback) {
        final FetchContentUseCase loader = new FetchContentUseCase(api, requestValues);
        taskRunner.execute(loader, callback);
    }

    public void subscribeToStream(@NonNull final String streamId, @NonNull final usecase.EventObserver observer) {
        usecase.EventObservable observable = streamObservables.get(streamId);
        // Only the first subscriber for a stream creates the observable and registers the store
        // observer, so the store holds at most one observer per stream id.
        if (observable == null) {
            observable = new usecase.EventObservable();
            streamObservables.put(streamId, observable);

            final DataSetObserver dataSetObserver = createStreamObserver(streamId);
            streamObservers.put(streamId, dataSetObserver);

            api.observeStream(streamId, dataSetObserver);
        }
        observable.registerObserver(observer);

        // The load runs for every subscriber, and its result goes to all observers of the stream,
        // not only the one just added.
        loadStreamFromCache(streamId);
    }

    /**
     * Registers the shared changeObserver for the first subscriber only, and the list is reloaded
     * each time so the new subscriber receives the current state.
     */
    public void subscribeToStreams(@NonNull final usecase.EventObserver observer) {
        if (!subscribers.hasObservers()) {
            api.observeList(changeObserver);
        }
        subscribers.registerObserver(observer);

        // Existing list subscribers also receive the reloaded list, since listListener notifies
        // every observer in subscribers.
        reloadStreamList();
    }

    public void loadComments(@NonNull final elronia.ElroNiaUseCase.RequestValues request,
                             @NonNull final usecase.UseCase.Callback callback) {
        final elronia.ElroNiaUseCase task = new elronia.ElroNiaUseCase(analytics, request);
        taskRunner.execute(task, callback);
    }

    public void unsubscribeFromStream(@NonNull final String streamId, @NonNull final usecase.EventObserver observer) {
        final usecase.EventObservable observable = streamObservables.get(streamId);
        // An unknown streamId, or one whose last observer has already left, makes this a no-op.
        if (observable != null) {
            observable.unregisterObserver(observer);

            // When the last observer leaves, the observable is removed first, so any load still
            // running drops its result, and then the store observer is released.
            if (!observable.hasObservers()) {
                streamObservables.remove(streamId);

                final DataSetObserver dataSetObserver = streamObservers.get(streamId);
                if (dataSetObserver != null) {
                    api.unobserveStream(streamId, dataSetObserver);
                    streamObservers.remove(streamId);
                }
            }
        }
    }

    /**
     * Unregisters the shared changeObserver only when the last stream list subscriber leaves.
     */
    public void unsubscribeFromStreams(@NonNull final usecase.EventObserver observer) {
        subscribers.unregisterObserver(observer);
        if (!subscribers.hasObservers()) {
            api.unobserveList(changeObserver);
        }
    }

    public androidx.lifecycle.LiveData getStreamContent(@NonNull final String streamId,
                                                    @NonNull final String contentId) {
        // A new live data source is built on every call; repeated calls for the same ids do not
        // share one instance.
        return new WidgetLiveData2(observerRunner, api, streamId, contentId, session, settings).asLiveData();
    }

    public androidx.lifecycle.LiveData<List<app.content.model.ContentBlock>> getStreamLiveData(@NonNull final String streamId) {
        return new WidgetListLiveData(observerRunner, api, streamId, session, settings).asLiveData();
    }

    public void loadContentFeed(@NonNull final GetContentOwnerUseCase.ContentOwnerRequest request,
                                @NonNull final usecase.UseCase.Callback callback) {
        final GetContentOwnerUseCase loader = new GetContentOwnerUseCase(api, resolver, request);
        taskRunner.execute(loader, callback);
    }

    public androidx.lifecycle.LiveData<ContentResultEvent> getContentLiveData(@NonNull final String streamId) {
        // The WidgetLiveData is returned directly as the LiveData, unlike the other two getters,
        // which call asLiveData.
        return new WidgetLiveData(observerRunner, api, streamId);
    }

    public void loadContentList(@NonNull final ContentListTask.ContentListTaskArgs requestValues,
                                @NonNull final usecase.UseCase.Callback callback) {
        final ContentListTask loader = new ContentListTask(api, requestValues);
        taskRunner.execute(loader, callback);
    }

    public void loadFilteredContentList(@NonNull final FilteredContentListTask.FilteredContentListTaskArgs requestValues,
                                        @NonNull final usecase.UseCase.Callback callback) {
        final FilteredContentListTask loader = new FilteredContentListTask(api, requestValues);
        taskRunner.execute(loader, callback);
    }

    /**
     * Runs on observerRunner like the other cache reads, and returns the task so the caller keeps
     * a handle to it.
     */
    public CachedContentTask loadCachedContent(@NonNull final CachedContentTask.CachedContentTaskArgs requestValues,
                                               @NonNull final usecase.UseCase.Callback callback) {
        final CachedContentTask loader = new CachedContentTask(api, requestValues);
        observerRunner.execute(loader, callback);

        return loader;
    }

    /**
     * Same work as fetchContent, but returns the task to the caller.
     */
    @NonNull
    public FetchContentUseCase requestContent(@NonNull final FetchContentUseCase.RequestValues requestValues,
                                              @NonNull final usecase.UseCase.Callback callback) {
        final FetchContentUseCase loader = new FetchContentUseCase(api, requestValues);
        taskRunner.execute(loader, callback);

        return loader;
    }

    public void loadContentReactions(@NonNull final FetchContentItemsUseCase.ContentItemsRequestValues requestValues,
                                     @NonNull final usecase.UseCase.Callback callback) {
        final FetchContentItemsUseCase loader = new FetchContentItemsUseCase(api, requestValues);
        taskRunner.execute(loader, callback);
    }

    public void loadStreamItems(@NonNull final FetchIframeWidgetUseCase.IframeRequestValues requestValues,
                                @NonNull final usecase.UseCase.Callback callback) {
        final FetchIframeWidgetUseCase loader = new FetchIframeWidgetUseCase(api, session, settings, requestValues);
        taskRunner.execute(loader, callback);

    }

    public void loadStreamContents(@NonNull final FetchGalleryWidgetUseCase.GalleryRequestValues requestValues,
                                   @NonNull final usecase.UseCase.Callback callback) {
        final FetchGalleryWidgetUseCase loader = new FetchGalleryWidgetUseCase(api, session, settings, requestValues);
        taskRunner.execute(loader, callback);
    }

    public void loadStreamPage(@NonNull final MandatoryReadWidgetUseCase.MandatoryReadRequestValues requestValues,
                               @NonNull final usecase.UseCase.Callback callback) {
        final MandatoryReadWidgetUseCase loader = new MandatoryReadWidgetUseCase(api, session, settings, resolver, requestValues);
        taskRunner.execute(loader, callback);
    }

    public void loadStreamTrending(@NonNull final PlayWidgetUseCase.PlayRequestValues requestValues,
                                   @NonNull final usecase.UseCase.Callback callback) {
        final PlayWidgetUseCase loader = new PlayWidgetUseCase(api, session, settings, resolver, requestValues);
        this.taskRunner.execute(loader, callback);
    }

    public void loadContentWidgets(@NonNull final GetVideoWidgetUseCase.VideoWidgetRequest requestValues,
                                   @NonNull final usecase.UseCase.Callback callback) {
        final GetVideoWidgetUseCase loader = new GetVideoWidgetUseCase(api, session, settings, requestValues);
        this.taskRunner.execute(loader, callback);
    }

    public void likeContent(@NonNull final LikeContentTask.LikeContentTaskArgs requestValues,
                            @NonNull final usecase.UseCase.Callback callback) {
        // The only task given storage, which it needs for the local like-state write and its
        // rollback.
        final LikeContentTask loader = new LikeContentTask(api, storage, requestValues);
        this.taskRunner.execute(loader, callback);
    }

    public void loadContentPage(@NonNull final ContentPageTask.ContentPageTaskArgs requestValues,
                                @NonNull final usecase.UseCase.Callback callback) {
        final ContentPageTask loader = new ContentPageTask(api, requestValues);
        this.taskRunner.execute(loader, callback);
    }

    public void loadStreamList(@NonNull final StreamListTask.StreamListTaskArgs request,
                               @NonNull final usecase.UseCase.Callback callback) {
        final StreamListTask loader = new StreamListTask(api, request);
        this.taskRunner.execute(loader, callback);
    }

    /**
     * Calls the store directly on the caller's thread instead of through a runner, so it blocks
     * until the store returns.
     */
    @NonNull
    public SearchResult getStreamSource(final @NonNull String streamId,
                                        final int limit,
                                        final @NonNull String token) {
        // Unlike getStreamSourceAt, passes true, a null fourth argument and the token as the last
        // argument.
        return api.fetchWidgetFiles(streamId, true, limit, null, token);
    }

    public void loadStreamSettings(@NonNull final StreamListLoader.StreamListRequest request,
                                   @NonNull final usecase.UseCase.Callback callback) {
        final StreamListLoader loader = new StreamListLoader(api, request);
        this.taskRunner.execute(loader, callback);
    }

    @NonNull
    public SearchResult getStreamSourceAt(final @NonNull String id,
                                          final @NonNull String token,
                                          final int limit,
                                          final @NonNull String query) {
        // Passes false with the token in the fourth slot and the query last.
        return api.fetchWidgetFiles(id, false, limit, token, query);
    }

    public static final class ContentResultEvent {

        @NonNull
        public final ContentItem content;

        ContentResultEvent(@NonNull final ContentItem content) {
            this.content = content;
        }
    }

    /**
     * Payload pushed to a single stream's observers when a cached stream load returns a non-null
     * section.
     */
    public static final class StreamResultEvent {

        @NonNull
        public final PageSection stream;

        StreamResultEvent(@NonNull final PageSection stream) {
            this.stream = stream;
        }
    }

    /**
     * Payload pushed to stream list subscribers; its list comes from StreamCursorLoader results
     * that were neither null nor empty.
     */
    public static final class ContentListEvent {

        @NonNull
        public final List<PageSection> contents;

        ContentListEvent(@NonNull final List content) {
            this.contents = content;
        }
    }

}
