package app.share

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * What another app shared into this one (job 14), as the home screen's attachment reducer builds it
 * from the share intent: a link is kept apart from plain text, and the shared files' URIs as given.
 * Parcelable, as the community list and the post editor pass it on in their intents.
 */
@Parcelize
data class SharedData(
    val type: SharedDataType,
    val title: String?,
    val text: String?,
    val link: String?,
    val streamList: @RawValue List<*>?,
) : Parcelable

/** The kind of shared content, from the intent's MIME type. */
enum class SharedDataType { TEXT, IMAGE, VIDEO, FILE }
