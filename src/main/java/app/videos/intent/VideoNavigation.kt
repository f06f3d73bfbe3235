package app.videos.intent

sealed class VideoNavigation {

    /**
     * The gallery is shown and nothing waits to be opened.
     */
    object None : VideoNavigation()

    data class OpenVideo(val videoId: String) : VideoNavigation()

    /**
     * fromUp separates leaving via the up button from other exits.
     */
    data class Finished(val fromUp : Boolean) : VideoNavigation()

    object Closed : VideoNavigation()
}
