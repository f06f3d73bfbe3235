/*
 * Each request a page can make is one subtype of this sealed class, so a when over it can cover
 * every case without an else branch. Most open requests pair an item id with the web URL of the
 * link. The others carry only a URL, a file, a size, a translation or nothing at all.
 */
package app.webview

import app.feed2.RemoteFileInfo

/**
 * What a message that a web page posts asks the app to do (gb0's toAction reads it from the
 * message); PixelPerfectJsMessageMiddleware turns it into the web pages store's actions.
 */
sealed class PixelPerfectAction {
    data class OpenArticle(val id: String, val webUrl: String) : PixelPerfectAction()
    data class OpenCommunity(val id: String, val webUrl: String) : PixelPerfectAction()
    data class OpenFenviTia(val connectorId: String, val webUrl: String) : PixelPerfectAction()
    data class OpenContent(val id: String, val webUrl: String, val metadataIds: List<String>) : PixelPerfectAction()
    data class OpenDirectory(val id: String, val title: String, val webUrl: String) : PixelPerfectAction()
    /**
     * Carries the remote file's whole info instead of an id and a URL.
     */
    data class OpenFile(val file: RemoteFileInfo) : PixelPerfectAction()
    data class OpenEvent(val id: String, val webUrl: String) : PixelPerfectAction()
    data class OpenValdeNor(val webUrl: String) : PixelPerfectAction()
    data class OpenPost(val id: String, val webUrl: String) : PixelPerfectAction()
    data class OpenTrainingCourse(val id: String, val webUrl: String) : PixelPerfectAction()
    data class OpenUnknown(val webUrl: String) : PixelPerfectAction()
    data class OpenUserProfile(val id: String, val webUrl: String) : PixelPerfectAction()
    data class OpenVideo(val id: String, val webUrl: String) : PixelPerfectAction()
    /**
     * selectedVideoId is null when the message names no video of the playlist to start with.
     */
    data class OpenVideoPlaylist(val id: String, val selectedVideoId: String?, val webUrl: String) : PixelPerfectAction()
    data class Resize(val width: Int, val height: Int) : PixelPerfectAction()
    data object UserProfileSaved : PixelPerfectAction()
    /**
     * index picks which of imageUrls is shown first; nothing here checks that it lies within the
     * list.
     */
    data class OpenImageGallery(val imageUrls: List<String>, val index: Int) : PixelPerfectAction()
    data class Translated(val text: String, val language: String) : PixelPerfectAction()
    data object TranslateFailed : PixelPerfectAction()

    /**
     * Failures are nested under Error so that a caller can match all of them with one is-check.
     */
    sealed class Error : PixelPerfectAction() {
        data object Unavailable : Error()
    }
}
