/*
 * Fetches a page of content, either from given content lists or from a filtered content query. It
 * hands the page to a ContentWidgetBatch together with the widget id, the base content id and the
 * previously shown ids. The SyncSpec's item type picks which request fields are set, and any other
 * type is rejected before a network call. Unlike the other sync tasks here, performSync posts no
 * sync events and records no refresh time; it only returns a success or error result.
 */
package app.sync3;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.text.TextUtils;

import com.calvinor.android.http.model.ApiContentType;
import com.calvinor.android.http.model.request.ContentListRequest;
import com.calvinor.android.http.model.response.ApiContentListResponse;

import app.api.ApiClient2;
import app.api.ApiResponse;
import app.feed2.ContentListResult;
import app.offline.sync.ContentWidgetBatch;
import app.di3.ResourceIds;
import app.helpers.CollectionUtils;
import app.sync2.RefreshResolver;
import app.sync2.SyncSpec;
import app.links.TimeProvider;
import sync.requests.RequestEventListener;
import functional.ObjectPredicate;
import stream.FluentStream;
import stream.StreamCollectors;

import java.io.IOException;
import java.util.List;

public final class ContentListSync extends ResolverSyncTask {
    private ContentListSync(Context context, ApiClient2 apiClient, ContentResolver contentResolver, RefreshResolver refreshResolver, RequestEventListener requestEventListener, TimeProvider timeProvider) {
        super(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider);
    }

    public static ContentListSync create(Context context, ApiClient2 apiClient, ContentResolver contentResolver, RefreshResolver refreshResolver, RequestEventListener requestEventListener, TimeProvider timeProvider) {
        return new ContentListSync(context, apiClient, contentResolver, refreshResolver, requestEventListener, timeProvider);
    }

    public ContentListResult performSync(SyncSpec syncSpec, SyncResult syncResult) {
        String baseItemId = syncSpec.getString("key:contentId");
        String cursor = syncSpec.getString("key:cursor");
        String lang = syncSpec.getString("key:lang");
        Integer maxResults = syncSpec.getInteger("key:maxResults");
        // Previous content ids are only forwarded to the batch; they do not shape the request.
        List oldItemIds = syncSpec.getList("key:previousContentIds");
        String widgetId = syncSpec.getString("key:widgetId");
        ContentListRequest.Builder builder = ContentListRequest.builder();
        // Language and maxResults are set as read, while the cursor is set only when present and
        // is left unset otherwise.
        builder.setLang(lang);
        builder.setMaxResults(maxResults);
        if (cursor != null) {
            builder.setCursor(cursor);
        }
        List contentTypes = syncSpec.getList("key:contentTypes");
        // Raw content types are mapped to ApiContentType, and any that map to null are dropped.
        // Two raw values with one unmapped yield a one-element filter, and an empty list sets no
        // filter.
        if (!CollectionUtils.isEmpty(contentTypes)) {
            builder.setContentTypes((List) FluentStream.of(contentTypes).map(ApiContentType.FROM_RAW_FUNCTION).filter(ObjectPredicate.notNull()).collect(StreamCollectors.toList()));
        }
        SyncSpec.ItemType itemType = syncSpec.getType();
        // CONTENT_LIST needs only the list ids; CONTENT_QUERY sets the query filters instead and
        // leaves the list ids unset.
        if (itemType == SyncSpec.ItemType.CONTENT_LIST) {
            builder.setContentListIds(syncSpec.getList("key:contentListIds"));
        } else if (itemType == SyncSpec.ItemType.CONTENT_QUERY) {
            List customContentTypeIds = syncSpec.getList("key:customContentTypeIds");
            List instanceIds = syncSpec.getList("key:instanceIds");
            Boolean isFeaturedContent = syncSpec.getBoolean("key:isFeaturedOnly");
            Boolean isFeatureFeed = syncSpec.getBoolean("key:isOnlyFeatureFeeds");
            String metaDataIds = syncSpec.getString("key:metadataIds");
            String sortOrder = syncSpec.getString("key:sortOrder");
            List tagIds = syncSpec.getList("key:tagIds");
            builder.setCustomContentTypeIds(customContentTypeIds);
            builder.setInstanceIds(instanceIds);
            builder.setFeaturedOnly(isFeaturedContent);
            builder.setOnlyFeatureFeeds(isFeatureFeed);
            builder.setMaxResults(maxResults);
            builder.setMetadataIds(metaDataIds);
            builder.setSortOrder(sortOrder);
            builder.setTagIds(tagIds);
        } else {
            // Thrown before the try block, so no result object is returned for an unsupported
            // type.
            throw new IllegalStateException("Unsupported SyncSpec.Type:" + itemType);
        }
        String message;
        ContentListResult result;
        try {
            ContentListRequest request = builder.build();
            ApiResponse<ApiContentListResponse> response = (ApiResponse<ApiContentListResponse>) getApiClient().fetchContentList(request, ApiContentListResponse.FIELDS);

            if (response.isSuccess()) {
                ApiContentListResponse body = response.getBody();
                // Only a successful response reaches the resolver; errors leave the stored content
                // unchanged.
                new ContentWidgetBatch(getResolver()).applyContents(body, baseItemId, widgetId, oldItemIds);
                result = new ContentListResult.ContentListSuccess(body);
                return result;
            } else {
                message = response.errorMessage(getContext());
            }
        } catch (IOException ex) {
            // An IOException here is counted in the sync stats but not logged.
            syncResult.stats.numIoExceptions++;
            message = getContext().getString(ResourceIds.errorNetwork);
        }
        // Falls back to the generic text when the server gave no message; the network text from
        // the catch block is kept.
        if (TextUtils.isEmpty(message)) {
            message = getContext().getString(ResourceIds.errorGeneric);
        }
        result = new ContentListResult.ContentListError(message);
        return result;
    }

}
