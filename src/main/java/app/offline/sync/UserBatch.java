package app.offline.sync;

import android.content.ContentResolver;
import android.database.Cursor;

import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiResponse;
import com.calvinor.android.http.model.response.ApiUserListResponse;

import app.feed2.WidgetWidgetItem;

import app.db.CursorChecks;
import app.db.CursorReader2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.helpers.CollectionUtils;

import app.content.mapping.ContentOperations2;

import functional.BatchOperation;
import functional.ObjectPredicate;

import stream.FluentStream;
import stream.StreamCollectors;

import contract.ContentWidgetItemUris;

public final class UserBatch extends BatchWriter {

    public UserBatch(ContentResolver resolver) {
        super(resolver);
    }

    private List queryWidgetItems(String contentIdentifier, String widgetIdentifier) {
        String WHERE_CLAUSE = "content_widget_widget_item__content_widget_content_id= ?" +
                " AND " +
                "content_widget_widget_item__content_widget_id= ?";
        final String[] selectionArgs = new String[]{contentIdentifier, widgetIdentifier};
        final String sortOrder = "content_widget_widget_item__position ASC";
        try (Cursor cursor = getResolver().query(ContentWidgetItemUris.CONTENT_URI, WidgetItemColumns.widgetItemColumns, WHERE_CLAUSE, selectionArgs, sortOrder)){
            if (!CursorChecks.hasRows(cursor)) {
                return Collections.emptyList();
            }
            return CursorReader2.of(cursor).mapRows(WidgetWidgetItem::fromCursor);
        }
    }

    /**
     * Here a null previous-load list is handled directly and gives an offset of 0. Example: with
     * 10 earlier user ids, the first user of this page gets position 10.
     */
    private List mapToWidgetItems(ApiUserListResponse response, final String contentIdentifier, final String widgetIdentifier, List<String> userIdsFromPreviousLoad) {
        List<ApiUser> items = response.getUserList();
        if (CollectionUtils.isEmpty(items)){
            return Collections.emptyList();
        }

        final int offset;
        if (userIdsFromPreviousLoad != null) {
            offset = userIdsFromPreviousLoad.size();
        } else {
            offset = 0;
        }
        return FluentStream.of(items).map(new BatchOperation<ApiUser, WidgetWidgetItem>() {
            @Override
            public WidgetWidgetItem apply(ApiUser item) {
                // indexOf returns the first equal element, so equal users in the list share a
                // position.
                int position = offset + items.indexOf(item);
                // The widget item id is the user's resolved id, which is what the previous-load
                // check compares against.
                return new WidgetWidgetItem(contentIdentifier, position, widgetIdentifier, item.getResolvedId());
            }
        }).collect(StreamCollectors.<WidgetWidgetItem>toList());
    }

    /**
     * Overridden to forbid its usage; {@link #applyUsers} has to be used instead.
     */
    @Override
    protected List createBatch(ApiResponse response) {
        // Always ends in an IllegalAccessError; applyUsers has to be used since the widget ids and
        // previous-load list are required.
        return createBatchUnsupported((ApiUserListResponse) response);
    }
    /**
     * Apply ApiUserListResponse to Database.
     *
     * @param response ApiResponse response containing List of the new object to be inserted.
     * @param contentIdentifier the ContentId that is linked to the users to create
     * @param widgetIdentifier the WidgetId that is linked to the users to create
     * @param userIdsFromPreviousLoad the users listed in a previous load to be kept
     */
    public void applyUsers(final ApiUserListResponse response, String contentIdentifier, String widgetIdentifier, List<String> userIdsFromPreviousLoad) {
        executeBatch(buildBatch(response, contentIdentifier, widgetIdentifier, userIdsFromPreviousLoad));
    }

    /**
     * Always throws, as a batch cannot be built from the response alone.
     */
    protected List createBatchUnsupported(ApiUserListResponse response) {
        throw new IllegalAccessError("createBatch(ApiUserListResponse response) should not be called, use createBatch(ApiUserListResponse response, String contentId, String widgetId, List<String> userIdsFromPreviousLoad) instead");
    }

    /**
     * Build a batch of operations from a user list response.
     *
     * @param response ApiResponse containing new users
     * @param contentIdentifier the ContentId that is linked to the users to create
     * @param widgetIdentifier the WidgetId that is linked to the users to create
     * @param userIdsFromPreviousLoad the users listed in a previous load to be kept
     * @return the operations to apply
     */
    protected List buildBatch(ApiUserListResponse response, String contentIdentifier, String widgetIdentifier, List<String> userIdsFromPreviousLoad) {
        List batch = new ArrayList();

        // Null is turned into an empty list before use, so no stored item is kept from deletion by
        // a previous load.
        if (userIdsFromPreviousLoad == null) {
            userIdsFromPreviousLoad = Collections.emptyList();
        }

        List<WidgetWidgetItem> widgetItemList = queryWidgetItems(contentIdentifier, widgetIdentifier);
        final List<WidgetWidgetItem> newWidgetItems = mapToWidgetItems(response, contentIdentifier, widgetIdentifier, userIdsFromPreviousLoad);

        ObjectPredicate<WidgetWidgetItem> isExisting = new ObjectPredicate<WidgetWidgetItem>() {
            @Override
            public boolean test(WidgetWidgetItem argument) {
                return widgetItemList.contains(argument);
            }
        };
        ObjectPredicate<WidgetWidgetItem> isNew = new ObjectPredicate<WidgetWidgetItem>() {
            @Override
            public boolean test(WidgetWidgetItem argument) {
                return newWidgetItems.contains(argument);
            }
        };
        final List finalContentIdsFromPreviousLoad = userIdsFromPreviousLoad;
        ObjectPredicate<WidgetWidgetItem> isAlreadyInPreviousLoad = new ObjectPredicate<WidgetWidgetItem>() {
            @Override
            public boolean test(WidgetWidgetItem argument) {
                return finalContentIdsFromPreviousLoad.contains(argument.getWidgetItemId());
            }
        };

        // Only widget items are written; the users themselves are not inserted or updated by this
        // batch.
        batch.addAll(FluentStream.of(newWidgetItems).filter(isExisting.negate()).map(ContentOperations2.INSERT_OPERATION).collect(StreamCollectors.<Object> toList()));
        batch.addAll(FluentStream.of(newWidgetItems).filter(isExisting).map(ContentOperations2.UPDATE_OPERATION).collect(StreamCollectors.<Object> toList()));
        // A stored item is deleted only when it is missing from this page and its id is not among
        // the previously loaded users; an empty response with no previous ids clears the widget.
        batch.addAll(FluentStream.of(widgetItemList).filter(isNew.negate()).filter(isAlreadyInPreviousLoad.negate())
                .map(ContentOperations2.DELETE_OPERATION).collect(StreamCollectors.<Object> toList()));

        return batch;
    }

    private interface WidgetItemColumns {
        String[] widgetItemColumns = { "content_widget_widget_item__content_widget_content_id",
                "content_widget_widget_item__content_widget_id",
                "content_widget_widget_item__position",
                "content_widget_widget_item__widget_item_id" };
    }
}
