package app.offline.sync

/**
 * Keeps the documents of one file widget of one content, so the widget can be shown offline.
 */
interface OfflineFileListWriter {
    fun save(response: Any?, contentId: String, widgetId: String)
}
