/*
 * Models as a sealed hierarchy each request to open something, such as a file, user, post, space,
 * course, video or web link. Because the class is sealed, a `when` over OpenAction can be
 * exhaustive, so a new subtype must be handled in every such `when`. All subtypes except OpenEmpty
 * are data classes compared by value. OpenEmpty is a singleton that carries no data. Unlike the
 * sibling actions, OpenAction does not implement FeedAction.
 */
package app.action

import android.net.Uri
import app.content13.ContentId
import app.content13.ContentParent
import app.content13.FollowStatus
import app.content13.Identified
import app.content13.Media
import app.content13.RegisterState
import app.content13.SpaceId
import app.content13.VideoId
import app.destination.Destination
import app.feed2.RemoteFileInfo
import app.model.enums.UserInfo
import identifier.EventIdentifier

sealed class OpenAction {
    /**
     * downloadUri is nullable, so a handler may get file info without any URI.
     */
    data class OpenFile(val downloadUri: Uri?, val remoteFileInfo: RemoteFileInfo) : OpenAction()
    data class OpenUser(val user: UserInfo) : OpenAction()
    data class OpenParent(val parent: ContentParent) : OpenAction()
    data class OpenMenuSpaceFollow(
        val spaceId: SpaceId,
        val previousSpaceSubscription: FollowStatus
    ) : OpenAction()
    data class OpenContent(val contentId: ContentId.PageId, val parent: ContentParent) : OpenAction()
    data class OpenTag(val tagName: String) : OpenAction()
    /**
     * Callers that omit forceExpandedTags get false.
     */
    data class OpenPost(
        val postId : ContentId.PostId,
        val parent: ContentParent,
        val forceExpandedTags: Boolean = false
    ) : OpenAction()
    data class OpenSpace(val spaceId: ContentId.SpaceId) : OpenAction()
    data class OpenRegistrationEvent(val previousRegisterState: RegisterState,
                                     val eventIdentifier: EventIdentifier,
                                     val spotsLeft: Int?) : OpenAction()
    data class OpenStartTrainingCourse(val firstTrainingCourseActivityUrl: String) : OpenAction()
    data class OpenTrainingCourse(val trainingCourseUrl: String) : OpenAction()
    object OpenEmpty : OpenAction()
    data class OpenPlayVideo(val videoId: VideoId, val parentId: Identified? = null) : OpenAction()
    data class OpenPlayVideoPlaylist(
        val videoPlaylistId: ContentId.VideoPlaylistId,
        val parentId: Identified? = null
    ) : OpenAction()
    /**
     * Nothing here bounds index to the list; with a three-item gallery only 0 to 2 name an
     * element.
     */
    data class OpenImageGallery(val gallery: List<Media>, val index: Int) : OpenAction()
    data class OpenStore(val uri: Uri) : OpenAction()
    /**
     * Carries the same three fields as WebLinkAction.
     */
    data class OpenWebLink(
        val calviNorWebLink: Destination?,
        val url: String,
        val organizationId: String
    ) : OpenAction()
}
