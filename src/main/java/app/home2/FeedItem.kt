/*
 * Sealed set of feed entry kinds, each carrying a string id; as data classes, two entries are
 * equal when every field matches.
 */
package app.home2

import app.error.LocalizedString
import app.image2.ImageData

sealed class FeedItem {
    abstract val id: String

    data class Welcome(override val id: String) : FeedItem()
    data class Alert(override val id: String, val typeId: String, val name: LocalizedString) : FeedItem()
    data class ValdeNor(override val id: String) : FeedItem()
    data class ContentStream(override val id: String, val streamId: String, val displayMode: ViewMode) : FeedItem()
    /**
     * Every field except id is nullable.
     */
    data class DirectoryShortcut(override val id: String, val directoryId: String?, val directoryName: LocalizedString?, val thumbnail: String?) : FeedItem()
    data class LearningCurrentTraining(override val id: String) : FeedItem()
    /**
     * Colors are kept as plain strings, while description, url and image may be null.
     */
    data class CallToAction(override val id: String, val title: LocalizedString, val description: LocalizedString?, val url: String?, val backgroundColor: String, val textColor: String, val image: ImageData?) : FeedItem()
}
