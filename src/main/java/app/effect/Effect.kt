/*
 * Each one-shot screen action is one subtype of a sealed hierarchy. Each subtype carries only the
 * data its action needs, such as URIs, identifiers, organization details or result slots. Nested
 * LabelledEffect and LinkEffect group further variants.
 */
package app.effect

import android.net.Uri
import app.chat.model.PostIdentifier
import app.community.select.CommunityRef
import app.content5.ContentIdentifier
import app.core.fn.Next
import app.destination.Destination
import app.feed2.RemoteFileInfo
import app.media.DirectoryId
import app.menu2.ItemSelection
import app.video.state.PlaylistOrVideo
import java.net.URI

sealed class Effect {
  data object OpenValdeNor : Effect()
  /**
   * downloadUri is nullable, so an OpenFile can exist with only its remote file info.
   */
  data class OpenFile(val downloadUri: Uri?, val remoteFileInfo: RemoteFileInfo) : Effect()
  data class OpenStore(val uri: Uri) : Effect()
  data class Directory(val directoryId: DirectoryId, val directoryName: String) : Effect()

  data class PickMediaSelector(val menu: ItemSelection, val onDismiss: Next<Boolean>) : Effect()

  data class WebLink(
    val appWebLink: Destination?,
    val url: String,
    val organizationId: String,
  ) : Effect()

  /**
   * Both fileTypes and the result array are nullable. Results are typed as java.net.URI, not the
   * android.net.Uri used by OpenFile and OpenStore.
   */
  data class FileChooser(val fileTypes: List<String>?, val uriResults: Next<Array<URI>?>) : Effect()

  data class Video(val videoId: PlaylistOrVideo) : Effect()

  data class MicroApp(
    val runId: String,
    val link: Destination.MicroApp,
    val organizationId: String,
    val organizationColor: Int?,
    val useNative: Boolean,
  ) : Effect()

  data class Content(val contentId: ContentIdentifier) : Effect()

  data class Community(val communityId: CommunityRef) : Effect()

  data class Post(val postId: PostIdentifier) : Effect()

  data class Image(
    val imageUrls: List<String>,
    val position: Int,
  ) : Effect()

  data class OpenConnectorAuth(val connectorId: String, val url: String) : Effect()

  data class CaptureVideo(val uriResults: Next<Array<URI>?>) : Effect()

  data class CapturePicture(val uriResults: Next<Array<URI>?>) : Effect()

  data class UserProfile(
    val userId: String,
    val organizationId: String?,
  ) : Effect()

  /**
   * LabelledEffect is abstract rather than sealed, so its subclasses need not share this package
   * and module, unlike direct Effect subtypes.
   */
  abstract class LabelledEffect : Effect() {
    abstract val label: String
  }

  /**
   * Being sealed, a when over LinkEffect is exhaustive with just these two cases.
   */
  sealed class LinkEffect : Effect() {
    data class OpenExternalLink(val url: String) : LinkEffect()
    data class OpenValidation(val url: String) : LinkEffect()
  }
}
