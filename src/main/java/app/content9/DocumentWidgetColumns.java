/*
 * Holds the fixed column names for reading document widget rows: the widget's own fields, the
 * item's id and position, then the fields of the item's document, all shared through getColumns.
 */
package app.content9;

abstract public class DocumentWidgetColumns {

    /**
     * The names are kept exactly as written, including the double underscore in the creation-date
     * entry and the one entry without the content_widget prefix; any edit changes which column a
     * query asks for.
     */
    final static String[] columns = new String[]{
            "content_widget_id",
            "content_widget_content_id",
            "content_widget_position",
            "content_widget_title",
            "content_widget_specific_data",
            "content_widget_type",
            "content_widget_item_id",
            "content_widget_item_position",
            "content_widget_item_document_id",
            "content_widget_item__document_creation_date",
            "content_widget_item_document_description",
            "post_document_doc_path",
            "content_widget_item_document_instance_id",
            "content_widget_item_document_files",
            "content_widget_item_document_name",
            "content_widget_item_document_properties",
            "content_widget_item_document_provider",
            "content_widget_item_document_sync_insert_state",
            "content_widget_item_document_thumbnail"
    };

    /**
     * Returns the array itself, not a copy, so a caller that writes into it changes the list for
     * every later caller.
     */
    public static final String[] getColumns() {
        return columns;
    }
}
