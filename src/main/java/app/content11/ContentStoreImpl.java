/*
 * Implements ContentStore over a content provider and a set of sync classes. Each fetch method
 * builds a DOWNLOAD SyncSpec from string keys, runs the matching sync on the calling thread with a
 * new SyncResult and returns its result, while query methods read rows straight from the
 * ContentResolver. Observers are grouped per content id and per stream configuration in
 * DataObservable instances, each backed by one ContentObserver that is registered for the first
 * observer and unregistered after the last one leaves; list observers share a single group. The
 * LocalDataStore methods forward to an inner CommentSync, which supplies content-row URIs and
 * columns to AbstractCommentStore and calls back into syncContentDetails.
 */
package app.content11;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArrayMap;

import app.account2.OwnerLocalDataSource;
import app.api.ApiClient2;
import app.api.ApiResponse;
import app.comment.store.AbstractCommentStore;
import app.comment.store.LocalDataStore;
import app.content5.ContentIdentifier;
import app.content8.AttachmentUploader;
import app.content8.ContentMapper;
import app.content8.PageContentMapper;
import app.db.ContentValuesKt;
import app.db.CursorChecks;
import app.db.CursorReader;
import app.db.CursorReader2;
import app.db.DataObservable;
import app.db.SectionedCursor;
import app.di3.ResourceIds;
import app.documents3.SearchResult;
import app.documents3.DocumentSource2;
import app.events.SyncEvent;
import app.feed2.CommentsPageResult;
import app.feed2.ContentListResult;
import app.feed2.FetchResult;
import app.feed2.MandatoryReadResult;
import app.feed2.OperationState;
import app.feed2.ResponseResult;
import app.feed2.StreamListResult;
import app.feed2.ToggleResult;
import app.feed2.WidgetIframeResult;
import app.feed2.WidgetVideoDataResult;
import app.helpers.CollectionUtils;
import app.helpers.LanguageProvider;
import app.links.TimeProvider;
import app.filter.CursorFilter;
import app.media3.LinkProvider;
import app.media3.MediaTransformer;
import app.media3.MediaUploader;
import app.media3.TextFormatter;
import app.media3.TextTransform;
import app.offline.sync.MandatoryReadWriter;
import app.player2.StringMapper;
import contract.ContentItemUris;
import contract.ContentWidgetUris;
import contract.StreamUris;
import stream.FluentStream;
import stream.StreamCollectors;
import app.sync2.RefreshResolver;
import app.sync2.SyncSpec;
import app.sync2.SyncSpec.SyncKind;
import app.sync3.ContentListSync;
import app.sync3.ContentSync;
import app.sync3.StreamContentListSync;
import app.sync3.StreamListSync;
import app.sync3.WidgetFileListSync;
import app.sync3.WidgetIframeSync;
import app.sync3.WidgetImageGallerySync;
import app.sync3.WidgetMandatoryReadSync;
import app.sync3.WidgetVideoDataSync;
import app.sync3.WidgetVideoPlaySync;

import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.ApiContentType;
import com.calvinor.android.http.model.request.CommentListRequest;
import com.calvinor.android.http.model.request.ContentLikeRequest;
import com.calvinor.android.http.model.request.WidgetMandatoryReadDataRequest;
import com.calvinor.android.http.model.response.ApiWidgetMandatoryReadDataResponse;

import comment.CommentQuery;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import sync.requests.RequestEventListener;

public final class ContentStoreImpl implements ContentStore {

    private final OwnerLocalDataSource owner;
    private final ApiClient2 apiClient;
    private final ContentResolver contentResolver;
    private final Context context;
    private final RefreshResolver refreshResolver;
    private final LanguageProvider languageProvider;
    private final RequestEventListener requestEventListener;
    private final TimeProvider timeProvider;
    private final TextTransform textTransform;
    /**
     * Holds the CommentSync built in the constructor; every LocalDataStore method of this class
     * forwards to it.
     */
    private final LocalDataStore commentStore;
    
    /**
     * One DataObservable per content id, present only while that id has at least one registered
     * observer; observeContent adds entries and unobserveContent removes them.
     */
    private final Map<String, DataObservable> contentObservers = new ArrayMap<>();
    /**
     * Keeps the ContentObserver registered for each key of contentObservers, so unobserveContent
     * can unregister the exact instance it registered.
     */
    private final Map<String, ContentObserver> contentObserverHandles = new ArrayMap<>();
    private final DataObservable listObservers = new DataObservable();
    /**
     * Its Handler runs on the main looper, so every list change notification reaches listObservers
     * on the main thread, whatever thread changed the data.
     */
    private final ContentObserver listContentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            listObservers.notifyChanged();
        }
    };
    /**
     * Same scheme as contentObservers, keyed by stream configuration id and maintained by
     * observeStream and unobserveStream.
     */
    private final Map<String, DataObservable> streamObservers = new ArrayMap<>();
    private final Map<String, ContentObserver> streamObserverHandles = new ArrayMap<>();

    /**
     * The uploaders, media transformer, link provider, text formatter and string mapper are only
     * handed to CommentSync and are not kept as fields here.
     */
    public ContentStoreImpl(OwnerLocalDataSource owner, ApiClient2 apiClient2, ContentResolver contentResolver,
                            Context context, RefreshResolver refreshResolver,
                            AttachmentUploader attachmentUploader,
                            MediaUploader mediaUploader,
                            MediaTransformer mediaTransformer,
                            TextTransform textTransform,
                            LanguageProvider languageProvider,
                            LinkProvider linkProvider,
                            RequestEventListener requestEventListener,
                            TimeProvider timeProvider,
                            TextFormatter textFormatter,
                            StringMapper stringMapper) {
        this.owner = owner;
        apiClient = apiClient2;
        this.contentResolver = contentResolver;
        this.context = context;
        this.refreshResolver = refreshResolver;
        this.languageProvider = languageProvider;
        this.requestEventListener = requestEventListener;
        this.timeProvider = timeProvider;
        this.textTransform = textTransform;
        
        // CommentSync is an inner class, so its setCommentPending hook can call syncContentDetails
        // on this store.
        commentStore = new CommentSync(owner, apiClient2, contentResolver, context, languageProvider, refreshResolver, requestEventListener, timeProvider, attachmentUploader, mediaUploader, mediaTransformer, linkProvider, textFormatter, textTransform, stringMapper);
    }
    
    @Override
    public SearchResult fetchWidgetFiles(String contentId, boolean sortBy, int maxResults, String pageToken, String widgetId) {
        // The sortBy flag is sent as "key:enablePersistence", and the cursor key is put even when
        // pageToken is null, unlike the content list methods below.
        SyncSpec syncSpec = SyncSpec.of(app.sync2.SyncSpec.ItemType.WIDGET_FILE_LIST)
                .setKind(SyncKind.DOWNLOAD)
                .putString("key:contentId", contentId)
                .putString("key:widgetId", widgetId)
                .putString("key:lang", languageProvider.getDefaultLanguage().getLang())
                .putBoolean("key:enablePersistence", sortBy)
                .putInteger("key:maxResults", maxResults)
                .putString("key:cursor", pageToken);
        // The sync result is converted by ContentMapper with the stored textTransform before it is
        // returned.
        return ContentMapper.map(new WidgetFileListSync(context, apiClient, refreshResolver, requestEventListener, contentResolver, timeProvider).sync(syncSpec, new SyncResult()), textTransform);
    }

    @Override
    public ContentListResult fetchContentQuery(String contentId, String instanceId, List<String> allowedContentTypes, List<String> searchFilters, Boolean sortBy, Boolean direction, int maxResults, String query, String offset, List<String> filterValues, String filterKey, List<String> searchFields) {
        // The fixed set of allowed content types, converted to raw strings, is sent as
        // "key:contentTypes"; the caller's allowedContentTypes go separately under
        // "key:customContentTypeIds".
        List<String> allowedTypes = FluentStream.of(ApiContent.ALLOWED_CONTENT_TYPES).map(ApiContentType.TO_RAW).collect(StreamCollectors.toList());

        // Parameters map to keys by position: searchFilters to instanceIds, sortBy to
        // isFeaturedOnly, direction to isOnlyFeatureFeeds, query to metadataIds, filterKey to
        // sortOrder, searchFields to tagIds and instanceId to widgetId.
        SyncSpec syncSpec = SyncSpec.of(app.sync2.SyncSpec.ItemType.CONTENT_QUERY)
                .setKind(SyncKind.DOWNLOAD)
                .putString("key:contentId", contentId)
                .putList("key:contentTypes", allowedTypes)
                .putList("key:customContentTypeIds", allowedContentTypes)
                .putList("key:instanceIds", searchFilters)
                .putBoolean("key:isFeaturedOnly", sortBy)
                .putString("key:lang", languageProvider.getDefaultLanguage().getLang())
                .putBoolean("key:isOnlyFeatureFeeds", direction)
                .putInteger("key:maxResults", maxResults)
                .putString("key:metadataIds", query)
                .putList("key:previousContentIds", filterValues)
                .putString("key:sortOrder", filterKey)
                .putList("key:tagIds", searchFields)
                .putString("key:widgetId", instanceId);
        // A null offset leaves the cursor key out, so the request asks for the first page.
        if (offset != null) {
            syncSpec = syncSpec.putString("key:cursor", offset);
        }
        SyncResult syncResult = new SyncResult();

        // performSync runs on the caller's thread and its ContentListResult is returned unchanged.
        return ContentListSync.create(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider)
                .performSync(syncSpec, syncResult);
    }

    @Override
    public SearchResult fetchWidgetImages(String contentId, int maxResults, String pageToken, String widgetId) {
        SyncSpec syncSpec = SyncSpec.of(app.sync2.SyncSpec.ItemType.WIDGET_IMAGE_GALLERY)
                .setKind(SyncKind.DOWNLOAD)
                .putString("key:contentId", contentId)
                .putString("key:widgetId", widgetId)
                .putString("key:lang", languageProvider.getDefaultLanguage().getLang())
                .putInteger("key:maxResults", maxResults)
                .putString("key:cursor", pageToken);
        // Same flow as fetchWidgetFiles without the persistence flag, but the result goes through
        // PageContentMapper.
        return PageContentMapper.map(new WidgetImageGallerySync(context, apiClient, refreshResolver, requestEventListener, contentResolver, timeProvider).sync(syncSpec, new SyncResult()), textTransform);
    }

    @Override
    public void observeStream(String streamConfigurationId, DataSetObserver observer) {
        // Only the first observer for an id creates the group and registers a ContentObserver;
        // later observers just join the existing group.
        DataObservable featureList = streamObservers.get(streamConfigurationId);
        if (featureList == null) {
            featureList = new DataObservable();
            streamObservers.put(streamConfigurationId, featureList);
            ContentObserver contentObserver = streamObserver(streamConfigurationId);
            streamObserverHandles.put(streamConfigurationId, contentObserver);
            // notifyForDescendants is false, so changes under child URIs of this stream
            // configuration do not trigger it, unlike the list observer.
            contentResolver.registerContentObserver(StreamUris.buildUri(streamConfigurationId), false, contentObserver);
        }
        featureList.registerObserver(observer);
    }

    @Override
    public ContentListResult fetchContentList(String contentId, String instanceId, String pageToken, int feedType, List<String> offset, List<String> filterValues) {
        List<String> allowedTypes = FluentStream.of(ApiContent.ALLOWED_CONTENT_TYPES).map(ApiContentType.TO_RAW).collect(StreamCollectors.toList());

        SyncSpec syncSpec = SyncSpec.of(SyncSpec.ItemType.CONTENT_LIST)
                .setKind(SyncSpec.SyncKind.DOWNLOAD)
                .putString("key:contentId", contentId)
                .putList("key:contentTypes", allowedTypes)
                .putList("key:contentListIds", filterValues)
                .putString("key:lang", languageProvider.getDefaultLanguage().getLang())
                .putInteger("key:maxResults", feedType)
                .putList("key:previousContentIds", offset)
                .putString("key:widgetId", instanceId);
        // Without a pageToken no cursor key is sent, which requests the first page.
        if (pageToken != null) {
            syncSpec = syncSpec.putString("key:cursor", pageToken);
        }
        SyncResult syncResult = new SyncResult();

        return ContentListSync.create(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider)
                .performSync(syncSpec, syncResult);
    }

    @Override
    public Cursor queryWidgetContent(String contentId, String instanceId, String[] serializerArgs) {
        // Matches rows on both content id and widget id; serializerArgs is the projection, and no
        // sort order is given, so the provider's default applies.
        return contentResolver.query(ContentWidgetUris.CONTENT_URI, serializerArgs, "content_widget_content_id = ? AND content_widget_id = ? ", new String[]{contentId, instanceId}, null);
    }

    @Override
    public void updateLikeState(String contentId, boolean instanceId, int instanceName) {
        ContentValues contentValues = new ContentValues();
        // ContentValuesKt.putBoolean stores the flag for the "content_is_liked" column, which
        // toggleLike later reads back as an int where non-zero means liked.
        ContentValuesKt.putBoolean(contentValues, "content_is_liked", instanceId);
        contentValues.put("content_likes_count", instanceName);
        // Updates only the row at the item URI for contentId; no selection is applied.
        contentResolver.update(ContentItemUris.buildUri(contentId), contentValues, null, null);
    }

    @Override
    public StreamListResult fetchStreamList() {
        // Null cursor and null id list make loadStreamList ask for the first page with no id
        // filter.
        return loadStreamList(null, null);
    }

    /**
     * Not part of ContentStore; CommentSync.setCommentPending calls it with sortBy true. Without
     * an owner it does nothing, and with sortBy false it syncs only when
     * refreshResolver.isFresh(contentId) is true; for example sortBy false and isFresh false
     * returns with no request.
     */
    public void syncContentDetails(String contentId, boolean sortBy, Boolean includeTimezone) {
        if (owner.getOwner() == null) {
            return;
        }
        if (!sortBy && !refreshResolver.isFresh(contentId)) {
            return;
        }

        SyncSpec syncSpec = SyncSpec.of(SyncSpec.ItemType.CONTENT_DETAILS)
                .setKind(SyncKind.DOWNLOAD)
                .putString("key:contentId", contentId)
                .putBoolean("key:areAnalyticsEnabled", includeTimezone);
        // The in-progress event is sent before the sync starts, so listeners can show loading for
        // this content id.
        requestEventListener.onRequestEvent(SyncEvent.inProgress(SyncEvent.EventType.CONTENT_DETAILS, contentId));
        SyncResult syncResult = new SyncResult();

        // The sync result is discarded; callers see the outcome only through the content provider
        // and the request events.
        ContentSync.create(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider)
                .performSync(syncSpec, syncResult);
    }

    @Override
    public MandatoryReadResult fetchMandatoryRead(String organizationId, String contentId, String widgetId) {
        SyncSpec syncSpec = SyncSpec.of(app.sync2.SyncSpec.ItemType.WIDGET_MANDATORY_READ)
                .setKind(SyncKind.DOWNLOAD)
                .putString("key:contentId", contentId)
                .putString("key:organizationId", organizationId)
                .putString("key:widgetId", widgetId);
        SyncResult syncResult = new SyncResult();

        // The sync runs on the caller's thread and its result is returned as is.
        return new WidgetMandatoryReadSync(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider)
                .sync(syncSpec, syncResult);
    }

    @Override
    public Cursor queryStreamConfigurations(String[] queryFilter) {
        // Highest priority first, then oldest creation date, then id and content position, so
        // configurations with equal priority still come out in a stable order.
        return contentResolver.query(StreamUris.CONTENT_URI, queryFilter, null, null, "stream_configuration_priority DESC, stream_configuration_creation_date ASC, stream_configuration_id ASC, stream_configuration_content__position ASC");
    }

    @Override
    public void saveResponse(CommentListRequest commentListRequest, List list) {
        // This and the other LocalDataStore methods below only forward to the inner comment store.
        commentStore.saveResponse(commentListRequest, list);
    }

    @Override
    public void unobserveStream(String streamConfigurationId, DataSetObserver observer) {
        // An unknown id is a no-op. When the last observer leaves, both map entries are dropped
        // and the ContentObserver is unregistered, so a later observeStream for the id starts from
        // scratch.
        DataObservable featureList = streamObservers.get(streamConfigurationId);
        if (featureList != null) {
            featureList.unregisterObserver(observer);
            if (!featureList.hasObservers()) {
                streamObservers.remove(streamConfigurationId);
                ContentObserver contentObserver = streamObserverHandles.get(streamConfigurationId);
                if (contentObserver != null) {
                    contentResolver.unregisterContentObserver(contentObserver);
                    streamObserverHandles.remove(streamConfigurationId);
                }
            }
        }
    }

    @Override
    public void syncContent(String contentId, boolean sortBy, Boolean includeTimezone) {
        if (owner.getOwner() == null) {
            return;
        }
        if (sortBy || refreshResolver.isFresh(contentId)) {
            SyncSpec syncSpec = SyncSpec.of(SyncSpec.ItemType.CONTENT_DETAILS)
                    .setKind(SyncKind.DOWNLOAD)
                    .putString("key:contentId", contentId)
                    .putBoolean("key:areAnalyticsEnabled", includeTimezone);
            requestEventListener.onRequestEvent(SyncEvent.inProgress(SyncEvent.EventType.CONTENT_DETAILS, contentId));
            ContentSync.create(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider)
                    .performSync(syncSpec, new SyncResult());
        }
        // The comment store returns the SyncSpec for the comment sync, or null when no comment
        // sync is needed, in which case no comments event is sent.
        SyncSpec commentsSpec = commentStore.observeRows(contentId, sortBy);
        if (commentsSpec != null) {
            requestEventListener.onRequestEvent(SyncEvent.inProgress(SyncEvent.EventType.COMMENTS, contentId));
            // The qualified name is needed because the inner class CommentSync shadows the simple
            // name inside this class.
            app.sync3.CommentSync.create(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider)
                    .performSync(commentsSpec, new SyncResult());
        }
    }

    @Override
    public WidgetIframeResult fetchWidgetIframe(String contentId, String widgetId, String url) {
        SyncSpec syncSpec = SyncSpec.of(app.sync2.SyncSpec.ItemType.WIDGET_IFRAME)
                .setKind(SyncKind.DOWNLOAD)
                .putString("key:contentId", contentId)
                .putString("key:widgetId", widgetId)
                .putString("key:url", url);
        SyncResult syncResult = new SyncResult();

        // Runs the iframe sync for this widget's URL on the caller's thread.
        return new WidgetIframeSync(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider)
                .sync(syncSpec, syncResult);
    }

    @Override
    public Cursor queryStreamContents(String streamConfigurationId, String[] queryFilter) {
        // Uses the same ordering as queryStreamConfigurations, but on the URI of one stream
        // configuration.
        return contentResolver.query(StreamUris.buildUri(streamConfigurationId), queryFilter, null, null, "stream_configuration_priority DESC, stream_configuration_creation_date ASC, stream_configuration_id ASC, stream_configuration_content__position ASC");
    }

    @Override
    public FetchResult fetchVideoPlay(String organizationId, String contentId, String widgetId, String videoId) {
        SyncSpec syncSpec = SyncSpec.of(app.sync2.SyncSpec.ItemType.WIDGET_PLAY)
                .setKind(SyncKind.DOWNLOAD)
                .putString("key:contentId", contentId)
                .putString("key:widgetId", widgetId)
                .putString("key:videoId", videoId)
                .putString("key:organizationId", organizationId);
        SyncResult syncResult = new SyncResult();

        // The video id and organization id travel as sync keys; the sync result is returned
        // directly.
        return new WidgetVideoPlaySync(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider)
                .sync(syncSpec, syncResult);
    }

    /**
     * The response is written to local storage only on a success with a body. Any other reply
     * yields its own error message, else the generic error, and an IOException yields the generic
     * network error string.
     */
    @Override
    public app.feed2.MandatoryReadResult fetchMandatoryReadStatus(String instanceId, String widgetId) {
        try {
            WidgetMandatoryReadDataRequest mandatoryReadRequest = new WidgetMandatoryReadDataRequest(instanceId, widgetId);
            // The unchecked cast fixes the body type of the generic response from the API client.
            ApiResponse<ApiWidgetMandatoryReadDataResponse> apiResponse = (ApiResponse<ApiWidgetMandatoryReadDataResponse>) apiClient.fetchMandatoryReads(mandatoryReadRequest);
            ApiWidgetMandatoryReadDataResponse response = apiResponse.body();
            if (apiResponse.isSuccessful() && response != null) {
                // The response is written through MandatoryReadWriter before the success is
                // returned, so local rows already hold it when the caller reacts.
                new MandatoryReadWriter(contentResolver).write(response);
                return new app.feed2.MandatoryReadResult.MandatoryReadSuccess(response);
            }
            String message = apiResponse.errorMessage(context);
            return new app.feed2.MandatoryReadResult.MandatoryReadError(message != null ? message : context.getString(ResourceIds.defaultErrorMessage));
        } catch (IOException e) {
            return new app.feed2.MandatoryReadResult.MandatoryReadError(context.getString(ResourceIds.network_error));
        }
    }

    @Override
    public Cursor queryContentWidgets(String contentId, String[] feedType) {
        // Returns every widget row of one content item, in the provider's default order.
        return contentResolver.query(ContentWidgetUris.CONTENT_URI, feedType, "content_widget_content_id = ?", new String[]{String.valueOf(contentId)}, null);
    }

    @Override
    public SyncSpec observeRows(String contentId, boolean sortBy) {
        // The returned spec is what syncContent uses to decide whether to run the comment sync.
        return commentStore.observeRows(contentId, sortBy);
    }

    @Override
    public Cursor queryWithArgs(String contentId, String[] serializerArgs) {
        return commentStore.queryWithArgs(contentId, serializerArgs);
    }

    @Override
    public void unobserveList(DataSetObserver observer) {
        // Once the last list observer leaves, the shared ContentObserver is unregistered;
        // observeList registers it again for the next first observer.
        listObservers.unregisterObserver(observer);
        if (!listObservers.hasObservers()) {
            contentResolver.unregisterContentObserver(listContentObserver);
        }
    }

    @Override
    public void unobserveContent(String contentId, DataSetObserver observer) {
        // Mirrors unobserveStream for content ids: a missing id is ignored, and the last
        // observer's removal drops both map entries and unregisters the ContentObserver.
        DataObservable featureList = contentObservers.get(contentId);
        if (featureList != null) {
            featureList.unregisterObserver(observer);
            if (!featureList.hasObservers()) {
                contentObservers.remove(contentId);
                ContentObserver contentObserver = contentObserverHandles.get(contentId);
                if (contentObserver != null) {
                    contentResolver.unregisterContentObserver(contentObserver);
                    contentObserverHandles.remove(contentId);
                }
            }
        }
    }

    @Override
    public ToggleResult toggleLike(String contentId, boolean instanceId) {
        boolean wasLiked;
        int likesCount;
        // try-with-resources closes the cursor before the network call, and a null cursor is
        // handled by the else branch without a close.
        try (Cursor contentRow = contentResolver.query(ContentItemUris.buildUri(contentId), LikeColumns.PROJECTION, null, null, null)) {
            if (contentRow != null && contentRow.moveToFirst()) {
                wasLiked = CursorReader.getInt(contentRow, "content_is_liked", 0) != 0;
                likesCount = CursorReader.getInt(contentRow, "content_likes_count", 0);
                // Apply the new state right away; it is restored if the request fails.
                updateLikeState(contentId, instanceId, likesCount + (instanceId ? 1 : -1));
            } else {
                // Without a local row nothing is written before the request, but a failure still
                // writes false and 0 to that item URI.
                wasLiked = false;
                likesCount = 0;
            }
        }
        try {
            ContentLikeRequest contentLikeRequest = new ContentLikeRequest(contentId);
            // instanceId true sends the request through fetchFileStatus and false through
            // fetchVideoTranslations; only isSuccessful is checked, and the body is ignored.
            if ((instanceId ? apiClient.fetchFileStatus(contentLikeRequest) : apiClient.fetchVideoTranslations(contentLikeRequest)).isSuccessful()) {
                return ToggleResult.ToggleSuccess.INSTANCE;
            }
            // A non-success reply and an IOException both restore the values read before the
            // optimistic write; other exceptions propagate without that restore.
            updateLikeState(contentId, wasLiked, likesCount);
            return ToggleResult.ToggleFailure.INSTANCE;
        } catch (IOException e) {
            updateLikeState(contentId, wasLiked, likesCount);
            return ToggleResult.ToggleFailure.INSTANCE;
        }
    }

    @Override
    public void observeContent(String contentId, DataSetObserver observer) {
        // The first observer for a content id creates its group and registers one ContentObserver
        // on the item URI, without descendant notifications; later observers only join the group.
        DataObservable featureList = contentObservers.get(contentId);
        if (featureList == null) {
            featureList = new DataObservable();
            contentObservers.put(contentId, featureList);
            ContentObserver contentObserver = contentObserver(contentId);
            contentObserverHandles.put(contentId, contentObserver);
            contentResolver.registerContentObserver(ContentItemUris.buildUri(contentId), false, contentObserver);
        }
        featureList.registerObserver(observer);
    }

    /**
     * This registers the shared list observer only for the first list observer, and it watches
     * descendant URIs (true). It is unregistered only once no list observers remain.
     */
    @Override
    public void observeList(DataSetObserver observer) {
        boolean first = !listObservers.hasObservers();
        listObservers.registerObserver(observer);
        if (first) {
            contentResolver.registerContentObserver(StreamUris.CONTENT_URI, true, listContentObserver);
        }
    }

    @Override
    public ResponseResult fetchContentDetails(ContentIdentifier contentIdentifier, Boolean collapse) {
        // Without an owner it returns an error at once, with no sync and no in-progress event.
        if (owner.getOwner() == null) {
            return new ResponseResult.Error("Owner not authenticated");
        }

        String logKey = null;
        SyncSpec syncSpec = SyncSpec.of(SyncSpec.ItemType.CONTENT_DETAILS)
                .setKind(SyncKind.DOWNLOAD)
                .putBoolean("key:areAnalyticsEnabled", collapse);
        // ById sends "key:contentId", while BySlug sends the content and instance slugs; for any
        // other identifier neither key is set, logKey stays null, and the sync still runs.
        if (contentIdentifier instanceof ContentIdentifier.ById) {
            ContentIdentifier.ById byId = (ContentIdentifier.ById) contentIdentifier;
            syncSpec.putString("key:contentId", byId.getId());
            logKey = byId.getId();
        } else if (contentIdentifier instanceof ContentIdentifier.BySlug) {
            ContentIdentifier.BySlug bySlug = (ContentIdentifier.BySlug) contentIdentifier;
            syncSpec.putString("key:contentSlug", bySlug.getSlug());
            syncSpec.putString("key:instanceSlug", bySlug.getInstanceSlug());
            logKey = bySlug.getSlug();
        }

        requestEventListener.onRequestEvent(SyncEvent.inProgress(SyncEvent.EventType.CONTENT_DETAILS, logKey));
        SyncResult syncResult = new SyncResult();
        // performSync runs on the caller's thread and its ResponseResult is returned to the
        // caller.
        return ContentSync.create(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider)
                .performSync(syncSpec, syncResult);
    }

    @Override
    public StreamListResult fetchStreamList(String pageToken, List<String> instanceIds) {
        // A non-empty instanceIds list is sent as "key:streamListIds"; a null pageToken requests
        // the first page.
        return loadStreamList(pageToken, instanceIds);
    }

    @Override
    public Cursor queryContentRow(String contentId, String[] feedType) {
        // The caller owns the returned Cursor; the projection is passed through and no selection
        // is applied.
        return contentResolver.query(ContentItemUris.buildUri(contentId), feedType, null, null, null);
    }

    @Override
    public ContentListResult fetchStreamContents(String configurationId) {
        // Null cursor and id list request the first page of 20 items for this configuration.
        return loadStreamContents(configurationId, null, null);
    }

    @Override
    public boolean replaceRecord(String tableName, String idColumn, boolean id) {
        return commentStore.replaceRecord(tableName, idColumn, id);
    }

    @Override
    public WidgetVideoDataResult fetchWidgetVideo(String contentId, String widgetId) {
        SyncSpec syncSpec = SyncSpec.of(app.sync2.SyncSpec.ItemType.WIDGET_VIDEO)
                .setKind(SyncKind.DOWNLOAD)
                .putString("key:contentId", contentId)
                .putString("key:widgetId", widgetId);
        SyncResult syncResult = new SyncResult();

        return new WidgetVideoDataSync(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider)
                .sync(syncSpec, syncResult);
    }

    /**
     * Looks up the group when a change arrives rather than capturing it, so a change delivered
     * after unobserveStream removed the id is ignored.
     */
    private ContentObserver streamObserver(final String streamConfigurationId) {
        return new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                DataObservable featureList = streamObservers.get(streamConfigurationId);
                if (featureList != null) {
                    featureList.notifyChanged();
                }
            }
        };
    }

    private ContentListResult loadStreamContents(String configurationId, String cursor, List<String> contentListIds) {
        if (owner.getOwner() == null) {
            return new ContentListResult.ContentListError("Owner not authenticated");
        }
        // Pages are fixed at 20 items; the cursor and id list keys are added below only when
        // given.
        SyncSpec syncSpec = SyncSpec.of(app.sync2.SyncSpec.ItemType.STREAM_CONTENT_LIST).setKind(SyncKind.DOWNLOAD).putString("key:streamConfigurationId", configurationId).putInteger("key:maxResults", 20);
        if (cursor != null) {
            syncSpec = syncSpec.putString("key:cursor", cursor);
        }
        // The id list is sent only when CollectionUtils.isEmpty reports it non-empty.
        if (!CollectionUtils.isEmpty(contentListIds)) {
            syncSpec = syncSpec.putList("key:contentListIds", contentListIds);
        }
        // The event carries no id because the request covers a whole stream configuration.
        requestEventListener.onRequestEvent(SyncEvent.inProgress(SyncEvent.EventType.STREAM_CONTENT_LIST, null));
        return StreamContentListSync.create(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider).performSync(syncSpec, new SyncResult());
    }

    private StreamListResult loadStreamList(String cursor, List<String> streamListIds) {
        if (owner.getOwner() == null) {
            return new app.feed2.StreamListResult.StreamListError("Owner not authenticated");
        }
        // Stream list pages are fixed at 5 items, half the size used for stream contents would be
        // wrong to assume elsewhere; each page runs its own request.
        SyncSpec syncSpec = SyncSpec.of(app.sync2.SyncSpec.ItemType.STREAM_LIST).setKind(SyncKind.DOWNLOAD).putInteger("key:maxResults", 5);
        if (cursor != null) {
            syncSpec = syncSpec.putString("key:cursor", cursor);
        }
        if (!CollectionUtils.isEmpty(streamListIds)) {
            syncSpec = syncSpec.putList("key:streamListIds", streamListIds);
        }
        // The event carries no id because the request covers the whole stream list.
        requestEventListener.onRequestEvent(SyncEvent.inProgress(SyncEvent.EventType.STREAM_LIST, null));
        return StreamListSync.create(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider).performSync(syncSpec, new SyncResult());
    }

    /**
     * observeContent passes a content id here, and the callback looks it up in contentObservers at
     * change time, so a removed id is ignored.
     */
    private ContentObserver contentObserver(final String streamConfigurationId) {
        return new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                DataObservable featureList = contentObservers.get(streamConfigurationId);
                if (featureList != null) {
                    featureList.notifyChanged();
                }
            }
        };
    }
    
    @Override
    public void setFlag(String contentId, boolean marked) {
        commentStore.setFlag(contentId, marked);
    }
    
    @Override
    public CommentsPageResult observeQuery(CommentQuery query, DocumentSource2 repository) {
        return commentStore.observeQuery(query, repository);
    }

    @Override
    public void registerObserver(String observerKey, DataSetObserver observer) {
        commentStore.registerObserver(observerKey, observer);
    }

    @Override
    public void unregisterObserver(String observerKey, DataSetObserver observer) {
        commentStore.unregisterObserver(observerKey, observer);
    }

    @Override
    public boolean updateRecord(String tableName, String idColumn, boolean id) {
        return commentStore.updateRecord(tableName, idColumn, id);
    }

    @Override
    public OperationState observeTable(String tableName, boolean sortBy) {
        return commentStore.observeTable(tableName, sortBy);
    }

    /**
     * Resolves to CommentSync.rawQuery below, which queries the comments URI of the content.
     */
    @Override
    public Cursor rawQuery(String contentId, String[] serializerArgs) {
        return commentStore.rawQuery(contentId, serializerArgs);
    }

    /**
     * Supplies the content-item URIs, columns and sync trigger that AbstractCommentStore needs
     * through its overridable hooks.
     */
    private final class CommentSync extends AbstractCommentStore {
        CommentSync(final OwnerLocalDataSource ownerLocalDataSource,
                    final ApiClient2 apiClient2,
                    final ContentResolver contentResolver,
                    final Context context,
                    final LanguageProvider languageProvider,
                    final RefreshResolver refreshResolver,
                    final RequestEventListener requestEventListener,
                    final TimeProvider timeProvider,
                    AttachmentUploader attachmentUploader,
                    MediaUploader mediaUploader,
                    final MediaTransformer mediaTransformer,
                    LinkProvider linkProvider,
                    TextFormatter textFormatter,
                    TextTransform textTransform,
                    final StringMapper stringMapper) {
            super(ownerLocalDataSource, apiClient2, contentResolver, context, languageProvider, refreshResolver, requestEventListener, timeProvider, attachmentUploader, mediaUploader, mediaTransformer, linkProvider, textFormatter, textTransform, stringMapper);
        }

        @Override
        protected String getParentId(String contentId) {
            // The sort order of queryCommentRows keeps rows with equal content and comment ids
            // adjacent, which the sectioning below relies on.
            try (Cursor cursor = queryCommentRows(contentId, CommentColumns.PROJECTION);) {
                final int contentIdIndex = cursor.getColumnIndex("content_id");
                final int commentIdIndex = cursor.getColumnIndex("comment_id");
                final int relevantIndex = cursor.getColumnIndex("comment_marked_as_relevant");

                // Rows are grouped by content, then by comment.
                final SectionedCursor sectionedCursor = new SectionedCursor(cursor, contentIdIndex) {
                    @Override
                    public Cursor sectionCursor() {
                        return new SectionedCursor(super.sectionCursor(), commentIdIndex);
                    }
                };
                if (sectionedCursor.moveToFirst()) {
                    // Reads the section at the first row and returns the first comment id whose
                    // relevant column passes CursorFilter.IS_TRUE.
                    return CursorReader2.of(((SectionedCursor) sectionedCursor.sectionCursor()))
                            .where(relevantIndex, CursorFilter.IS_TRUE)
                            .firstString(commentIdIndex);
                }
            }
            // Reached when the cursor has no rows, so no parent id is found.
            return null;
        }

        public Cursor queryCommentRows(String id, String[] projection) {
            // Sorted by content id then comment id; getParentId depends on this order.
            return contentResolver.query(ContentItemUris.commentRowsUri(id), projection, null, null, "content_id ASC, comment_id ASC");
        }

        @Override
        public Cursor rawQuery(String contentId, String[] projection) {
            // Within each content item the newest comments come first, and document parts of a
            // comment follow their position.
            return contentResolver.query(ContentItemUris.commentsUri(contentId), projection, null, null, "content_id ASC, comment_created_at DESC, comment_comment_document__position ASC");
        }

        @Override
        protected ContentProviderOperation buildRelevantFlagOperation(String id, boolean commentMarkedAsRelevant) {
            // Builds the operation only; the caller in AbstractCommentStore decides when to apply
            // it.
            return ContentProviderOperation.newUpdate(ContentItemUris.buildUri(id))
                    .withValue("content_has_relevant_comment", commentMarkedAsRelevant)
                    .build();
        }

        @Override
        protected ContentProviderOperation buildPositionUpdate(String id, int position) {
            // The position passed in by the base class is stored as the content's comment count,
            // which getPosition reads back.
            return ContentProviderOperation.newUpdate(ContentItemUris.buildUri(id))
                    .withValue("content_comments_count", position)
                    .build();
        }

        @Override
        protected Uri getCommentUri(String contentId) {
            return ContentItemUris.commentsUri(contentId);
        }

        @Override
        protected int getPosition(String id) {
            // Returns 0 when the content row is missing or the cursor is null, so the count starts
            // from zero.
            try (Cursor serializerArgs = getContentResolver().query(ContentItemUris.buildUri(id), CommentCountColumns.PROJECTION, null, null, null)) {
                if (serializerArgs != null && serializerArgs.moveToFirst()) {
                    return CursorReader.getInt(serializerArgs, "content_comments_count", 0);
                }
                return 0;
            }
        }

        @Override
        protected void setCommentPending(String id, Boolean sortBy) {
            // Forces the details sync with sortBy true, bypassing the freshness check, and passes
            // the given flag as "key:areAnalyticsEnabled".
            syncContentDetails(id, true, sortBy);
        }
    }

    private interface LikeColumns {
        /**
         * Columns are read by name through CursorReader.getInt, so their order in this array does
         * not matter.
         */
        String[] PROJECTION = {"content_is_liked", "content_likes_count"};
    }

    private interface CommentColumns {
        /**
         * Holds the three columns getParentId reads: the two section keys and the relevant flag.
         */
        String[] PROJECTION = {"content_id", "comment_id", "comment_marked_as_relevant"};
    }

    private interface CommentCountColumns {
        String[] PROJECTION = {"content_comments_count"};
    }
}
