/*
 * Declares the content operations of the local store: fetch methods that return typed results for
 * content lists, content details, stream lists and widget data, Cursor queries over locally stored
 * content rows, widgets and stream configurations, and observer registration keyed by content id,
 * stream configuration or the shared list. Each observe method has an unobserve counterpart that
 * must get the same key and observer to release the registration. It extends LocalDataStore, so
 * implementations also carry the comment storage operations.
 */
package app.content11;

import android.database.Cursor;
import android.database.DataSetObserver;

import app.comment.store.LocalDataStore;
import app.content5.ContentIdentifier;
import app.documents3.SearchResult;
import app.feed2.ContentListResult;
import app.feed2.FetchResult;
import app.feed2.MandatoryReadResult;
import app.feed2.ResponseResult;
import app.feed2.StreamListResult;
import app.feed2.ToggleResult;
import app.feed2.WidgetIframeResult;
import app.feed2.WidgetVideoDataResult;

import java.util.List;

public interface ContentStore extends LocalDataStore {

    ContentListResult fetchContentList(String contentId, String entityType, String parentId, int skip, List<String> allowedItemTypes, List<String> entityIds);

    ContentListResult fetchContentQuery(String contentId, String instanceId, List<String> allowedContentTypes, List<String> searchFilters, Boolean sortBy, Boolean direction, int maxResults, String query, String offset, List<String> filterValues, String filterKey, List<String> searchFields);

    ResponseResult fetchContentDetails(ContentIdentifier contentIdentifier, Boolean collapse);

    SearchResult fetchWidgetFiles(String contentId, boolean sortBy, int maxResults, String pageToken, String widgetId);

    ContentListResult fetchStreamContents(String configurationId);

    SearchResult fetchWidgetImages(String contentId, int maxResults, String pageToken, String widgetId);

    WidgetIframeResult fetchWidgetIframe(String contentId, String widgetId, String url);

    MandatoryReadResult fetchMandatoryRead(String organizationId, String contentId, String widgetId);

    app.feed2.StreamListResult fetchStreamList();

    StreamListResult fetchStreamList(String pageToken, List<String> instanceIds);

    WidgetVideoDataResult fetchWidgetVideo(String contentId, String widgetId);

    FetchResult fetchVideoPlay(String organizationId, String contentId, String widgetId, String videoId);

    /**
     * In ContentStoreImpl the first observer for a content id registers one content observer on
     * that item's URI, and the last matching unobserveContent call removes it.
     */
    void observeContent(String contentId, DataSetObserver observer);

    void observeList(DataSetObserver observer);

    void observeStream(String streamConfigurationId, DataSetObserver observer);

    /**
     * The String array is the projection passed to the content resolver; the caller owns the
     * returned Cursor and must close it.
     */
    Cursor queryContentRow(String contentId, String[] feedType);

    Cursor queryContentWidgets(String contentId, String[] feedType);

    Cursor queryStreamConfigurations(String[] queryFilter);

    Cursor queryStreamContents(String configurationId, String[] queryFilter);

    app.feed2.MandatoryReadResult fetchMandatoryReadStatus(String instanceId, String contentId);

    Cursor queryWidgetContent(String contentId, String timezone, String[] serializerArgs);

    /**
     * Runs the details sync only when sortBy is true or the id is reported fresh, then a comment
     * sync when the comment store returns a spec.
     */
    void syncContent(String contentId, boolean sortBy, Boolean includeTimezone);

    void unobserveContent(String contentId, DataSetObserver observer);

    void unobserveList(DataSetObserver observer);

    void unobserveStream(String configurationId, DataSetObserver observer);

    /**
     * Overwrites both the liked flag and the likes count of the local content row; toggleLike uses
     * it for its optimistic write and for its rollback.
     */
    void updateLikeState(String contentId, boolean instanceId, int instanceName);

    ToggleResult toggleLike(String contentId, boolean instanceId);
}
