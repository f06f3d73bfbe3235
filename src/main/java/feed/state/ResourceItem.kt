/*
 * Identifies a resource by kind and string id: the three Parcelable data variants share one
 * abstract id, so callers tell them apart by type and can pass them in Android bundles.
 */
package feed.state

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ResourceItem : Parcelable {
    abstract val resourceId: String

    @Parcelize
    data class Post(
        override val resourceId: String
    ) : ResourceItem()

    @Parcelize
    data class Comment(
        override val resourceId: String
    ) : ResourceItem()

    @Parcelize
    data class Content(
        override val resourceId: String
    ) : ResourceItem()
}
