/*
 * Reconciles one content item from a content response with the stored rows: the item itself, its
 * author and writer, and its parsed widgets. buildContentBatch first queries the stored content
 * ids, user ids and the widget ids of this content. It then splits small lists from the response
 * with stored/not-stored predicates into insert and update operations. Widgets stored for the
 * content but absent from the response produce delete operations. createBatch casts the generic
 * response and delegates to buildContentBatch.
 */
package app.offline.sync;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import app.content.mapping.ContentOperations;
import app.db.CursorChecks;
import app.db.CursorReader2;

import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.Widget;
import com.calvinor.android.http.model.response.ApiResponse;
import com.calvinor.android.http.model.response.ContentResponse;

import contract.ContentItemUris;
import contract.ContentWidgetUris;
import contract.UserUris;

import functional.ObjectPredicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import stream.FluentStream;
import stream.StreamCollectors;

public final class ContentCache extends BatchWriter implements app.legacy.ContentCache
{
    public ContentCache(final ContentResolver contentResolver) {
        super(contentResolver);
    }
    
    /**
     * Returns the author's resolved id as a one-element list, or an empty list when there is no
     * author, in which case isAuthor is false for every writer.
     */
    private List<String> userIdOf(final ContentResponse contentResponse) {
        final ApiUser author = contentResponse.getContent().getAuthor();
        if(author == null) {
            return Collections.emptyList();
        }
        return Collections.singletonList(author.getResolvedId());
    }
    
    private List<String> queryContentIds() {
        final ContentResolver contentResolver = this.getResolver();
        final Uri contents = ContentItemUris.CONTENT_URI;
        final String[] contentIds = ContentIdColumns.contentIds;
        final Cursor cursor = contentResolver.query(contents, contentIds, null, null, null);
        try {
            if(!CursorChecks.hasRows(cursor)) {
                return Collections.emptyList();
            }
            final int columnIndex = cursor.getColumnIndex("content_id");
            return CursorReader2.of(cursor).readStrings(columnIndex);
        }

        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Ids of the widgets stored for content id s only, so widget deletion stays confined to this
     * content item.
     */
    private List<String> queryContentWidgetIds(final String s) {
        final ContentResolver contentResolver = this.getResolver();
        final Uri contentWidgets = ContentWidgetUris.CONTENT_URI;
        final String[] contentWidgetIds = ContentWidgetIdColumns.contentWidgetIds;
        // The single placeholder is bound to the content id s.
        final String s2 = "content_widget_content_id= ?";
        final Cursor cursor = contentResolver.query(contentWidgets, contentWidgetIds, s2, new String[] { s }, null);
        try {
            if(!CursorChecks.hasRows(cursor)) {
                return Collections.emptyList();
            }
            final int columnIndex = cursor.getColumnIndex("content_widget_id");
            return CursorReader2.of(cursor).readStrings(columnIndex);
        }

        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Ids of the widgets parsed from the response; isCurrentWidgetId checks the stored ids against
     * this list.
     */
    private List<String> widgetIdsOf(final ContentResponse contentResponse) {
        return FluentStream.of(contentResponse.getContent().getParsedWidgets()).map(Widget.GET_ID_FUNCTION).collect(StreamCollectors.toList());
    }
    
    private List<ApiContent> singleContentId(final ContentResponse contentResponse) {
        return Collections.singletonList(contentResponse.getContent());
    }
    
    private List<String> queryUserIds() {
        final ContentResolver contentResolver = this.getResolver();
        final Uri users = UserUris.CONTENT_URI;
        final String[] userIds = UserIdColumns.userIds;
        final Cursor cursor = contentResolver.query(users, userIds, null, null, null);
        try {
            if(!CursorChecks.hasRows(cursor)) {
                return Collections.emptyList();
            }
            final int columnIndex = cursor.getColumnIndex("user_id");
            return CursorReader2.of(cursor).readStrings(columnIndex);
        }

        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }
    
    @Override
    protected List<ContentProviderOperation> createBatch(final ApiResponse response) {
        return this.buildContentBatch((ContentResponse) response);
    }
    
    /**
     * Operations are appended in this order: content upsert, author upsert, writer upsert, widget
     * upserts, then widget deletes.
     */
    protected List<ContentProviderOperation> buildContentBatch(final ContentResponse contentResponse) {
        final List<ContentProviderOperation> result = new ArrayList<ContentProviderOperation>();
        final List<String> queryContentIds = this.queryContentIds();
        final List<String> queryUserIds = this.queryUserIds();
        final List<String> queryContentWidgetIds = this.queryContentWidgetIds(contentResponse.getContent().getIdentifier());
        final List<ApiContent> singleContentId = this.singleContentId(contentResponse);
        final List<String> userIdOf = this.userIdOf(contentResponse);
        final List<String> widgetIdsOf = this.widgetIdsOf(contentResponse);
        final ObjectPredicate<ApiContent> viewId = new ObjectPredicate<ApiContent>() {
            @Override
            public boolean test(final ApiContent apiContent) {
                return queryContentIds.contains(apiContent.getIdentifier());
            }
        };
        final ObjectPredicate<ApiUser> isStoredUser = new ObjectPredicate<ApiUser>() {
            @Override
            public boolean test(final ApiUser apiUser) {
                return queryUserIds.contains(apiUser.getResolvedId());
            }
        };
        final ObjectPredicate<ApiUser> isAuthor = new ObjectPredicate<ApiUser>() {
            @Override
            public boolean test(final ApiUser apiUser) {
                return userIdOf.contains(apiUser.getResolvedId());
            }
        };
        final ObjectPredicate<Widget> isStoredWidget = new ObjectPredicate<Widget>() {
            @Override
            public boolean test(final Widget widget) {
                return queryContentWidgetIds.contains(widget.getId());
            }
        };
        final ObjectPredicate<String> isStoredWidgetId = new ObjectPredicate<String>() {
            @Override
            public boolean test(final String s) {
                return queryContentWidgetIds.contains(s);
            }
        };
        final ObjectPredicate<String> isCurrentWidgetId = new ObjectPredicate<String>() {
            @Override
            public boolean test(final String s) {
                return widgetIdsOf.contains(s);
            }
        };
        result.addAll(FluentStream.of(singleContentId).filter(viewId.negate()).map(ContentOperations.contentInsert).collect(StreamCollectors.toList()));
        result.addAll(FluentStream.of(singleContentId).filter(viewId).map(ContentOperations.contentUpdate).collect(StreamCollectors.toList()));
        // The author is checked against every stored user id; a null author adds no operation.
        result.addAll(FluentStream.of(singleContentId).map(ApiContent.GET_AUTHOR_FUNCTION).filter(ObjectPredicate.notNull()).filter(isStoredUser.negate()).map(ContentOperations.userInsertBasic).collect(StreamCollectors.toList()));
        result.addAll(FluentStream.of(singleContentId).map(ApiContent.GET_AUTHOR_FUNCTION).filter(ObjectPredicate.notNull()).filter(isStoredUser).map(ContentOperations.userUpdateBasic).collect(StreamCollectors.toList()));
        // The writer is skipped when it is also the author, which is handled above
        result.addAll(FluentStream.of(singleContentId).map(ApiContent.GET_WRITER_FUNCTION).filter(ObjectPredicate.<ApiUser>notNull().and(isStoredUser.negate()).and(isAuthor.negate())).map(ContentOperations.userInsertBasic).collect(StreamCollectors.toList()));
        result.addAll(FluentStream.of(singleContentId).map(ApiContent.GET_WRITER_FUNCTION).filter(ObjectPredicate.<ApiUser>notNull().and(isStoredUser).and(isAuthor.negate())).map(ContentOperations.userUpdateBasic).collect(StreamCollectors.toList()));
        // The list holds one content item, so this body runs once, with that item's parsed widgets
        // and identifier.
        FluentStream.of(singleContentId).forEach(new Consumer<ApiContent>() {
            @Override
            public void accept(final ApiContent apiContent) {
                final List<Widget> parsedWidgets = apiContent.getParsedWidgets();
                final String identifier = apiContent.getIdentifier();
                result.addAll(FluentStream.of(parsedWidgets).filter(isStoredWidget.negate()).map(ContentOperations.contentWidgetInsert).collect(StreamCollectors.toList()));
                result.addAll(FluentStream.of(parsedWidgets).filter(isStoredWidget).map(ContentOperations.contentWidgetUpdate).collect(StreamCollectors.toList()));
                // Each stored widget id missing from the response gets two operations, an iframe
                // delete and a video delete, both bound to the content identifier. Example: stored
                // [w1, w2] and parsed [w2, w3] give an insert for w3, an update for w2, and both
                // deletes for w1.
                result.addAll(FluentStream.of(queryContentWidgetIds).filter(isStoredWidgetId.and(isCurrentWidgetId.negate())).map(ContentOperations.deleteIframe(identifier)).collect(StreamCollectors.toList()));
                result.addAll(FluentStream.of(queryContentWidgetIds).filter(isStoredWidgetId.and(isCurrentWidgetId.negate())).map(ContentOperations.deleteVideo(identifier)).collect(StreamCollectors.toList()));
            }
        });
        return result;
    }
    
    private interface ContentIdColumns
    {
        public static final String[] contentIds = { "content_id" };
    }
    
    private interface ContentWidgetIdColumns
    {
        public static final String[] contentWidgetIds = { "content_widget_id" };
    }
    
    private interface UserIdColumns
    {
        public static final String[] userIds = { "user_id" };
    }
}
