/*
 * Defines a closed set of navigation requests as one sealed hierarchy, so a `when` over
 * NavigationAction can be checked for exhaustiveness. Each subtype carries only the data needed to
 * reach its target. The file and media picker actions also carry a Next callback that receives the
 * chosen files as URIs. Link openings are grouped under a nested sealed OpenLink branch.
 */
package app.navigation

import app.chat.model.PostIdentifier
import app.community.select.CommunityRef
import app.content5.ContentIdentifier
import app.core.fn.Next
import app.destination.Destination
import app.media.DirectoryId
import app.video.state.PlaylistOrVideo
import java.net.URI

sealed class NavigationAction {
    /**
     * The destination is nullable, so the raw url is the only value guaranteed to be present.
     */
    data class OpenWebLink(val calviNorWebLink: Destination?, val url: String) : NavigationAction()
    data class OpenCommunity(val communityId: CommunityRef) : NavigationAction()
    data class OpenUserProfile(val userId: String, val organizationId: String?) : NavigationAction()
    data class OpenContent(val contentId: ContentIdentifier) : NavigationAction()
    data class OpenPost(val postId: PostIdentifier) : NavigationAction()
    data class OpenConnectorAuth(val connectorId: String, val link: String) : NavigationAction()
    data class OpenVideo(val videoId: PlaylistOrVideo) : NavigationAction()
    /**
     * Equality and hashCode of this data class include onFileSelected, so they depend on Next's
     * own equals.
     */
    data class OpenFileChooser(
        val fileTypes: List<String>?,
        val onFileSelected: Next<Array<URI>>
    ) : NavigationAction()
    /**
     * The three Booleans are independent, so any combination of options, including none, can be
     * requested.
     */
    data class OpenMediaPickChoice(
        val showPhotoOption: Boolean,
        val showVideoOption: Boolean,
        val showGalleryOption: Boolean,
        val fileTypes: List<String>?,
        val onFileSelected: Next<Array<URI>>
    ) : NavigationAction()
    data class OpenCapturePicture(val fileTypes: List<String>?, val onFileSelected: Next<Array<URI>>) :
        NavigationAction()
    data class OpenCaptureVideo(val fileTypes: List<String>?, val onFileSelected: Next<Array<URI>>) :
        NavigationAction()
    data class OpenMicroApp(val runId: String, val link: Destination.MicroApp) :
        NavigationAction()
    /**
     * The class does not tie position to the bounds of imageUrls.
     */
    data class OpenImages(val imageUrls: List<String>, val position: Int) : NavigationAction()
    data class OpenDirectory(val directoryId: DirectoryId, val directoryName: String) :
        NavigationAction()

    /**
     * A plain object, unlike OpenValdeNor, so its toString is not the bare type name.
     */
    object OpenHome : NavigationAction()
    data object OpenValdeNor : NavigationAction()

    /**
     * Nesting lets a `when` match every link variant in one branch or each variant separately.
     */
    sealed class OpenLink : NavigationAction() {
        data class OpenLinkWithParams(val url: String, val params: WebpagesSealedType) : OpenLink()

        sealed class OpenCalviNorLink : OpenLink() {
            /**
             * Declaring these as abstract lets code read calviNorWebLink and url from any
             * OpenCalviNorLink without knowing its concrete subtype.
             */
            abstract val calviNorWebLink: Destination?
            abstract val url: String

            data class OpenInAppLink(
                override val calviNorWebLink: Destination?,
                override val url: String,
                val status: LinkStatus,
            ) : OpenCalviNorLink()
        }
    }
}
