/*
 * Models navigation as immutable values: each variant names one destination and carries the
 * arguments needed to open it, while Idle carries none. Because the base type is sealed, a when
 * over it can cover every case, with each of the two abstract URL bases matched by type on behalf
 * of all its subclasses.
 */
package app.feed.ui

import android.net.Uri
import app.content13.ContentId
import app.content13.ContentParent
import app.content13.FollowStatus
import app.content13.Identified
import app.content13.RegisterState
import app.content13.VideoId
import app.destination.Destination
import app.feed2.RemoteFileInfo
import app.menu2.ItemSelection
import app.model.enums.UserInfo

/**
 * Navigation requests: which screen, if any, should be opened next.
 */
sealed class NavigationIntent {
    data object Idle : NavigationIntent()

    data class OpenContent(val contentId: ContentId.PageId, val parent: ContentParent) : NavigationIntent()
    data class OpenUser(val user: UserInfo) : NavigationIntent()

    data class OpenPost(val postId: ContentId.PostId, val parent: ContentParent, val forceExpandedTags: Boolean) : NavigationIntent()

    data class OpenRegistrationEvent(val menu: ItemSelection, val previousRegisterState: RegisterState) : NavigationIntent()

    /**
     * parentId is nullable, so a video can be requested without any parent.
     */
    data class OpenPlayVideo(val videoId: VideoId, val parentId: Identified?) : NavigationIntent()
    data class OpenPlayVideoPlaylist(val videoPlaylistId: ContentId.VideoPlaylistId, val parentId: Identified?) : NavigationIntent()

    data class OpenParent(val parent: ContentParent) : NavigationIntent()
    data class OpenTag(val tagName: String) : NavigationIntent()
    data class OpenMenuSpaceFollow(val menu: ItemSelection, val previousSpaceSubscription: FollowStatus) : NavigationIntent()

    data class OpenWebLink(val portalWebLink: Destination?, val url: String, val organizationId: String) : NavigationIntent()
    /**
     * index is a position within gallery, whose entries may themselves be null; no range check is
     * made here.
     */
    data class OpenImageGallery(val gallery: List<RemoteFileInfo?>, val index: Int) : NavigationIntent()
    data class OpenStore(val uri: Uri) : NavigationIntent()
    data class OpenStartTrainingCourse(val firstTrainingCourseActivityUrl: String) : NavigationIntent()

    data class OpenSpace(val spaceId: ContentId.SpaceId) : NavigationIntent()
    /**
     * The downloadUri may be null, while remoteFileInfo is always supplied.
     */
    data class OpenFile(val downloadUri: Uri?, val remoteFileInfo: RemoteFileInfo) : NavigationIntent()
    data class OpenTrainingCourse(val trainingCourseUrl: String) : NavigationIntent()

    /**
     * The protected constructor means only subclasses create instances, and each subclass defines
     * its own url.
     */
    abstract class ScreenUrlBaseLegacy protected constructor() : NavigationIntent() {
        abstract val url: String
    }

    /**
     * Like the legacy base, this class gets no generated equals, so equality depends on each
     * subclass.
     */
    abstract class ScreenUrlBase protected constructor() : NavigationIntent() {
        abstract val url: String
    }
}
