/*
 * Each case carries exactly what is needed to open one kind of target. A when over this sealed
 * class must handle every case.
 */
package app.webview

import app.chat.model.PostIdentifier
import app.community.select.CommunityRef
import app.content5.ContentIdentifier
import app.media.DirectoryId
import app.video.state.PlaylistOrVideo
import user.UserProfileIdentifier

/**
 * What a web page asked to open, carried by app.navigation.ResultAction.
 */
sealed class LoadResult {
    data class Content(val contentId: ContentIdentifier) : LoadResult()
    data class Community(val communityId: CommunityRef) : LoadResult()
    /**
     * Besides the id, a directory carries its name.
     */
    data class Directory(val directoryId: DirectoryId, val directoryName: String) : LoadResult()
    data class Post(val postId: PostIdentifier) : LoadResult()
    data class UserProfile(val profile: UserProfileIdentifier) : LoadResult()
    data class Video(val videoId: PlaylistOrVideo) : LoadResult()
    data class Images(val imageUrls: List<String>, val position: Int) : LoadResult()
    data object ValdeNor : LoadResult()
    /**
     * A connector case carries the connector's id together with a link.
     */
    data class ConnectorAuth(val connectorId: String, val link: String) : LoadResult()
}
