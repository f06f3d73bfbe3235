/*
 * Syncs one content widget's item list and the contents shown in it. applyContents builds the
 * batch in buildBatch and passes it to the inherited executeBatch; createBatch, and so
 * applyResponse, always throws. buildBatch first reads what is stored: the widget items of the
 * given widget, all content ids and all user ids. It then compares the response against these to
 * emit widget item inserts, updates and deletes, followed by content inserts or updates and author
 * and writer inserts or updates, in that order.
 */
package app.offline.sync;

import android.content.ContentResolver;
import android.database.Cursor;

import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiContentListResponse;
import com.calvinor.android.http.model.response.ApiResponse;

import app.feed2.WidgetWidgetItem;

import app.db.CursorChecks;
import app.db.CursorReader2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.content.mapping.ContentOperations;
import app.content.mapping.ContentOperations2;

import functional.BatchOperation;
import functional.ObjectPredicate;

import stream.FluentStream;
import stream.StreamCollectors;

import contract.ContentItemUris;
import contract.ContentWidgetItemUris;
import contract.UserUris;

import app.helpers.CollectionUtils;

public final class ContentWidgetBatch extends BatchWriter {

    public ContentWidgetBatch(ContentResolver resolver) {
        super(resolver);
    }

    /**
     * Build a batch of operations from a content list response. The batch inserts, updates and deletes
     * the widget items of the given content widget, and inserts or updates the contents and their
     * authors and writers.
     *
     * @param response ApiResponse containing new ContentWidget content
     * @param contentWidgetContentId the ContentWidgetContentId that is linked to the content to create
     * @param contentWidgetId the ContentWidgetId that is linked to the content to create
     * @param contentIdsFromPreviousLoad the content listed in a previous load to be kept
     * @return the operations to apply
     */
    private List buildBatch(ApiContentListResponse response, String contentWidgetContentId, String contentWidgetId, List contentIdsFromPreviousLoad) {
        List batch = new ArrayList();

        // A null previous-load list is treated as empty, so no stored item is protected from
        // deletion and new positions start at 0.
        if (contentIdsFromPreviousLoad == null) {
            contentIdsFromPreviousLoad = Collections.emptyList();
        }

        // Stored items of this widget, ordered by position; an empty result turns every mapped
        // item into an insert.
        List<WidgetWidgetItem> widgetItemList = queryWidgetItems(contentWidgetContentId, contentWidgetId);
        // Positions in the new items continue after the previous load; see mapToWidgetItems.
        final List<WidgetWidgetItem> newWidgetItems = mapToWidgetItems(response, contentWidgetContentId, contentWidgetId, contentIdsFromPreviousLoad);

        ObjectPredicate<WidgetWidgetItem> isExisting = new ObjectPredicate<WidgetWidgetItem>() {
            @Override
            public boolean test(WidgetWidgetItem argument) {
            // Membership relies on WidgetWidgetItem equality, which decides between insert and
            // update.
            return widgetItemList.contains(argument);
            }
        };
        ObjectPredicate<WidgetWidgetItem> isNew = new ObjectPredicate<WidgetWidgetItem>() {
            @Override
            public boolean test(WidgetWidgetItem argument) {
                return newWidgetItems.contains(argument);
            }
        };
        // Copied into a final variable so the anonymous predicate can capture the reassigned
        // parameter.
        final List finalContentIdsFromPreviousLoad = contentIdsFromPreviousLoad;
        ObjectPredicate<WidgetWidgetItem> isAlreadyInPreviousLoad = new ObjectPredicate<WidgetWidgetItem>() {
            @Override
            public boolean test(WidgetWidgetItem argument) {
                // Matches by widget item id only, so a stored item whose id was listed in a
                // previous load survives even when the response no longer contains it.
                return finalContentIdsFromPreviousLoad.contains(argument.getWidgetItemId());
            }
        };

        // Inserts are added for mapped items not yet stored and updates for those already stored.
        // Deletes follow for stored items that are neither in the new list nor kept from a
        // previous load. Example: stored A, B and C, with the previous load listing C, and a
        // response mapping to items equal to B and D. D is inserted, B updated, A deleted and C
        // kept.
        batch.addAll(FluentStream.of(newWidgetItems).filter(isExisting.negate()).map(ContentOperations2.INSERT_OPERATION).collect(StreamCollectors.<Object> toList()));
        batch.addAll(FluentStream.of(newWidgetItems).filter(isExisting).map(ContentOperations2.UPDATE_OPERATION).collect(StreamCollectors.<Object> toList()));
        batch.addAll(FluentStream.of(widgetItemList).filter(isNew.negate().and(isAlreadyInPreviousLoad.negate())).map(ContentOperations2.DELETE_OPERATION).collect(StreamCollectors.<Object> toList()));

        // Every content id in the content table, read without a selection, so the whole table is
        // read for each batch.
        List allContentIds = queryContentIds();
        List<ApiContent> apiContents = getContents(response);

        List allUserIds = queryUserIds();
        // Author ids of this response's contents, one per content; used to keep writers who are
        // also authors out of the writer operations.
        List apiContentsAuthorIds = getAuthorIds(response);

        ObjectPredicate<ApiContent> isExistingContent = new ObjectPredicate<ApiContent>() {
            @Override
            public boolean test(ApiContent argument) {
                return allContentIds.contains(argument.getIdentifier());
            }
        };
        ObjectPredicate<ApiUser> isExistingUser = new ObjectPredicate<ApiUser>() {
            @Override
            public boolean test(ApiUser argument) {
                return allUserIds.contains(argument.getResolvedId());
            }
        };
        ObjectPredicate<ApiUser> isExistingAuthorUser = new ObjectPredicate<ApiUser>() {
            @Override
            public boolean test(ApiUser argument) {
                return apiContentsAuthorIds.contains(argument.getResolvedId());
            }
        };

        // Contents are split by whether their identifier is already stored: unknown ones get a
        // minimal insert, known ones a minimal update.
        batch.addAll(FluentStream.of(apiContents).filter(isExistingContent.negate()).map(ContentOperations.contentInsertMinimal).collect(StreamCollectors.<Object> toList()));
        batch.addAll(FluentStream.of(apiContents).filter(isExistingContent).map(ContentOperations.contentUpdateMinimal).collect(StreamCollectors.<Object> toList()));

        /*
            Authors
         */
        batch.addAll(FluentStream.of(apiContents).map(ApiContent.GET_AUTHOR_FUNCTION).filter(ObjectPredicate.<ApiUser>matchAll().and(isExistingUser.negate()))
                .map(ContentOperations.userInsertBasic).collect(StreamCollectors.<Object> toList()));
        // ObjectPredicate.matchAll() starts the chain and lets no missing user through to the real
        // condition.
        batch.addAll(FluentStream.of(apiContents).map(ApiContent.GET_AUTHOR_FUNCTION).filter(ObjectPredicate.<ApiUser>matchAll().and(isExistingUser))
                .map(ContentOperations.userUpdateBasic).collect(StreamCollectors.<Object> toList()));

        /*
           Writers
        */
        batch.addAll(FluentStream.of(apiContents).map(ApiContent.GET_WRITER_FUNCTION)
                .filter(ObjectPredicate.<ApiUser>matchAll().and(isExistingUser.negate()).and(isExistingAuthorUser.negate()))
                .map(ContentOperations.userInsertBasic).collect(StreamCollectors.<Object> toList()));
        // Writers whose resolved id is also an author id in this response are left out of both
        // writer passes, so such a user is written only through the author operations above.
        batch.addAll(FluentStream.of(apiContents).map(ApiContent.GET_WRITER_FUNCTION)
                .filter(ObjectPredicate.<ApiUser>matchAll().and(isExistingUser).and(isExistingAuthorUser.negate()))
                .map(ContentOperations.userUpdateBasic).collect(StreamCollectors.<Object> toList()));

        return batch;
    }

    /**
     * Projection used by queryWidgetItems: the two ids the query filters on, the position used for
     * sorting, and the widget item id.
     */
    private interface WidgetItemColumns {
        String[] widgetItemColumns = { "content_widget_widget_item__content_widget_content_id",
                "content_widget_widget_item__content_widget_id",
                "content_widget_widget_item__position",
                "content_widget_widget_item__widget_item_id" };
    }

    private interface UserIdColumns {
        String[] userIdColumns = new String[] { "user_id" };
    }

    private interface ContentIdColumns {
        String[] contentIdColumns = new String[] { "content_id" };
    }


    /**
     * Returns an empty list when CollectionUtils.isEmpty flags the items; otherwise one author id
     * per content in response order, repeats included.
     */
    private List getAuthorIds(ApiContentListResponse response){
        List<ApiContent> items = response.getItems();
        
        if (CollectionUtils.isEmpty(items)) {
            return Collections.emptyList();
        }
        
        return FluentStream.of(items)
                .map(ApiContent.GET_AUTHOR_ID_FUNCTION)
                .collect(StreamCollectors.<Object>toList());
    }

    private List queryContentIds(){
        try (Cursor cursor = getResolver().query(ContentItemUris.CONTENT_URI, ContentIdColumns.contentIdColumns, null, null, null)) {
            // When CursorChecks.hasRows fails, the empty list makes every content in the response
            // count as new.
            if (!CursorChecks.hasRows(cursor)) {
                return Collections.emptyList();
            }
            return CursorReader2.of(cursor).readStrings(cursor.getColumnIndex("content_id"));
        }
    }

    private List getContents(ApiContentListResponse response){
        // Items that CollectionUtils.isEmpty flags become an empty list, so the content, author
        // and writer passes emit nothing.
        List items = response.getItems();
        if(CollectionUtils.isEmpty(items)) {
            return Collections.emptyList();
        }
        return items;
    }

    private List queryUserIds(){
        try (Cursor cursor = getResolver().query(UserUris.CONTENT_URI, UserIdColumns.userIdColumns, null, null, null)) {
            if (!CursorChecks.hasRows(cursor)) {
                return Collections.emptyList();
            }
            return CursorReader2.of(cursor).readStrings(cursor.getColumnIndex("user_id"));
        }
    }

    private List queryWidgetItems(String contentWidgetContentId, String contentWidgetId) {
        // Selects one widget's rows by both ids, passed as bound arguments, sorted by ascending
        // position.
        String WHERE_CLAUSE = "content_widget_widget_item__content_widget_content_id = ? AND content_widget_widget_item__content_widget_id = ? ";
        final String[] selectionArgs = new String[]{contentWidgetContentId, contentWidgetId};
        final String sortOrder = "content_widget_widget_item__position ASC";
        try (Cursor cursor = getResolver().query(ContentWidgetItemUris.CONTENT_URI, WidgetItemColumns.widgetItemColumns, WHERE_CLAUSE, selectionArgs, sortOrder)){
            if (!CursorChecks.hasRows(cursor)) {
                return Collections.emptyList();
            }
            // Each row becomes a WidgetWidgetItem; try-with-resources closes the cursor after
            // mapping and on the early return.
            return CursorReader2.of(cursor).mapRows(WidgetWidgetItem::fromCursor);
        }
    }

    private List mapToWidgetItems(ApiContentListResponse response, final String contentIdentifier, final String widgetIdentifier, final List contentIdsFromPreviousLoad) {
        List<ApiContent> items = response.getItems();
        if (CollectionUtils.isEmpty(items)){
            return Collections.emptyList();
        }

        // Positions start after the items already shown from previous loads. Example: 10 previous
        // ids and a 3-item response give positions 10, 11 and 12.
        final int offset = contentIdsFromPreviousLoad.size();
        return FluentStream.of(items)
                .map(new BatchOperation<ApiContent, WidgetWidgetItem>() {
                    @Override
                    public WidgetWidgetItem apply(ApiContent item) {
                        // indexOf returns the first equal item's index, so equal items in the
                        // response share one position; each call also scans the list.
                        int position = offset + items.indexOf(item);
                        return new WidgetWidgetItem(contentIdentifier, position, widgetIdentifier, item.getIdentifier());
                    }
                }).collect(StreamCollectors.<WidgetWidgetItem>toList());
    }

    /**
     * Overridden to forbid its usage; {@link #applyContents} has to be used instead.
     */
    @Override
    protected List createBatch(ApiResponse response) {
        // The cast runs first, so a response of another type fails with ClassCastException instead
        // of the IllegalAccessError.
        return createBatchUnsupported((ApiContentListResponse) response);
    }

    /**
     * Always throws, as a batch cannot be built from the response alone.
     */
    protected List createBatchUnsupported(ApiContentListResponse response) {
        throw new IllegalAccessError("createBatch(ApiContentListResponse response) should not be called, use createBatch(ApiContentListResponse response, String contentId, String widgetId, List<String> contentIdsFromPreviousLoad) instead");
    }

    /**
     * Apply ApiContentListResponse to Database.
     *
     * @param response ApiResponse response containing List of the new object to be inserted.
     * @param contentWidgetContentId the ContentWidgetContentId that is linked to the content to create
     * @param contentWidgetId the ContentWidgetId that is linked to the content to create
     * @param contentIdsFromPreviousLoad the content listed in a previous load to be kept
     */
    public void applyContents(final ApiContentListResponse response, final String contentWidgetContentId, final String contentWidgetId, final List contentIdsFromPreviousLoad) {
        // Builds and then applies in one call; the reads in buildBatch and the write in
        // executeBatch are separate resolver calls.
        executeBatch(buildBatch(response, contentWidgetContentId, contentWidgetId, contentIdsFromPreviousLoad));
    }
}
