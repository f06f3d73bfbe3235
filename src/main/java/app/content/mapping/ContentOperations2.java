/*
 * Turns WidgetWidgetItem objects into ContentProviderOperation steps for a batch that inserts,
 * updates or deletes widget item rows. Each constant's apply casts its Object input to
 * WidgetWidgetItem, so any other input type throws ClassCastException. Insert posts to the
 * collection CONTENT_URI. Update and delete address one row through a URI built from the content
 * id, widget id and widget item id.
 */
package app.content.mapping;

import android.content.ContentProviderOperation;

import app.feed2.WidgetWidgetItem;

import functional.BatchOperation;

import contract.ContentWidgetItemUris;

public abstract class ContentOperations2 {

    public static final BatchOperation<Object, Object> INSERT_OPERATION = new BatchOperation() {
        @Override
        public Object apply(Object item) {
            return toOperation((WidgetWidgetItem) item);
        }

        public ContentProviderOperation toOperation(WidgetWidgetItem widgetWidgetItem) {
            // Values come from toContentValues(true), the same call the update step uses, so
            // inserted and updated rows carry the same columns.
            return ContentProviderOperation.newInsert(ContentWidgetItemUris.CONTENT_URI).withValues(widgetWidgetItem.toContentValues(true)).build();
        }
    };

    public static final BatchOperation<Object, Object> UPDATE_OPERATION = new BatchOperation() {
        @Override
        public Object apply(Object item) {
            return toOperation((WidgetWidgetItem) item);
        }

        public ContentProviderOperation toOperation(WidgetWidgetItem widgetWidgetItem) {
            // Only the row the three ids identify is targeted; the values replace that row's
            // columns as toContentValues(true) gives them.
            return ContentProviderOperation.newUpdate(ContentWidgetItemUris.buildUri(widgetWidgetItem.getContentId(), widgetWidgetItem.getWidgetId(), widgetWidgetItem.getWidgetItemId())).withValues(widgetWidgetItem.toContentValues(true)).build();
        }
    };

    public static final BatchOperation<Object, Object> DELETE_OPERATION = new BatchOperation() {
        @Override
        public Object apply(Object item) {
            return toOperation((WidgetWidgetItem) item);
        }

        public ContentProviderOperation toOperation(WidgetWidgetItem widgetWidgetItem) {
            // A delete needs only the row URI, so no values are attached.
            return ContentProviderOperation.newDelete(ContentWidgetItemUris.buildUri(widgetWidgetItem.getContentId(), widgetWidgetItem.getWidgetId(), widgetWidgetItem.getWidgetItemId())).build();
        }
    };

}
