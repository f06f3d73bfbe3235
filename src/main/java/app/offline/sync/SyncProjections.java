/*
 * Holds column projections for document, widget-item and comment-document queries as private
 * arrays, each exposed through a static getter.
 */
package app.offline.sync;

 public abstract class SyncProjections {

    private static final String[] DOCUMENT_COLUMNS = new String[]{"document_id"};
    private static final String[] WIDGET_ITEM_COLUMNS = new String[] {"content_widget_widget_item__content_widget_content_id", "content_widget_widget_item__content_widget_id", "content_widget_widget_item__position", "content_widget_widget_item__widget_item_id"};
    private static final String[] COMMENT_DOCUMENT_COLUMNS = new String[]{"comment_comment_document__document_id"};

    /**
     * Each getter returns the same array instance on every call, so a caller that writes into it
     * changes it for every later caller.
     */
    public static final  String[] getDocumentColumns() {
        return DOCUMENT_COLUMNS;
    }

    public static final  String[] getWidgetItemColumns() {
        return WIDGET_ITEM_COLUMNS;
    }

    public static final String[] getCommentDocumentColumns() {
        return COMMENT_DOCUMENT_COLUMNS;
    }

    private static final String[] WIDGET_ITEM_ID_COLUMNS = new String[] {"content_widget_widget_item__widget_item_id"};

    public static final String[] getWidgetItemIdColumns() {
        return WIDGET_ITEM_ID_COLUMNS;
    }



}
