package media

import app.video.state.PlayVideoPreview
import model.UiAuthor

/**
 * A video of a list (VideoItem), by its id.
 */
sealed class UiVideo {
    abstract val id: String

    /**
     * A wide item: the thumbnail, the title, the author, and one line of two facts.
     */
    data class Large(
        override val id: String,
        val thumbnail: UiVideoThumbnail,
        val title: String,
        val author: UiAuthor?,
        val primaryInfo: String,
        val secondaryInfo: String,
    ) : UiVideo()
}

/**
 * A video's thumbnail.
 */
sealed class UiVideoThumbnail {
    /**
     * The video's picture, whose url is picked for the width shown, with its duration.
     */
    data class Image(val image: PlayVideoPreview, val duration: String) : UiVideoThumbnail()
}
