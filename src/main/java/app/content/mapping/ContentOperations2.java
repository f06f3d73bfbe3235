package app.content.mapping;

import android.content.ContentProviderOperation;

import app.feed2.WidgetWidgetItem;

import batch.BatchOperation;

import provider.ContentUris2;

/**
 * Ready-made batch steps that turn a WidgetWidgetItem into a content provider operation.
 */
public abstract class ContentOperations2 {

    public static final BatchOperation INSERT_OPERATION = new BatchOperation() {
        @Override
        public Object apply(Object item) {
            // The cast throws ClassCastException for anything that is not a WidgetWidgetItem.
            return toOperation((WidgetWidgetItem) item);
        }

        public ContentProviderOperation toOperation(WidgetWidgetItem widgetWidgetItem) {
            // Inserts go to the collection uri, since the row has no uri of its own yet.
            return ContentProviderOperation.newInsert(ContentUris2.CONTENT_URI).withValues(widgetWidgetItem.toContentValues(true)).build();
        }
    };

    public static final BatchOperation UPDATE_OPERATION = new BatchOperation() {
        @Override
        public Object apply(Object item) {
            return toOperation((WidgetWidgetItem) item);
        }

        public ContentProviderOperation toOperation(WidgetWidgetItem widgetWidgetItem) {
            // Updates and deletes address one row by content id, widget id and widget item id
            // together.
            return ContentProviderOperation.newUpdate(ContentUris2.buildItemUri(widgetWidgetItem.getContentId(), widgetWidgetItem.getWidgetId(), widgetWidgetItem.getWidgetItemId())).withValues(widgetWidgetItem.toContentValues(true)).build();
        }
    };

    public static final BatchOperation DELETE_OPERATION = new BatchOperation() {
        @Override
        public Object apply(Object item) {
            return toOperation((WidgetWidgetItem) item);
        }

        public ContentProviderOperation toOperation(WidgetWidgetItem widgetWidgetItem) {
            // A delete carries no values, only the row uri.
            return ContentProviderOperation.newDelete(ContentUris2.buildItemUri(widgetWidgetItem.getContentId(), widgetWidgetItem.getWidgetId(), widgetWidgetItem.getWidgetItemId())).build();
        }
    };

}
