package app.space.state

import app.community.CommunityFilterQuery
import app.content13.FileLink
import app.content13.Space
import app.content13.SpaceId
import app.content5.ContentIdentifier
import app.error.LocalizedString
import app.media.DirectoryId

/**
 * Where the space screen goes next, as SpaceScreenMapper builds it from the space's navigation
 * level: one target for each level, with what the opened screen needs.
 */
sealed class ThreadListViewState {
    data object Idle : ThreadListViewState()
    data object Home : ThreadListViewState()
    data class Link(val uri: String, val title: String?) : ThreadListViewState()
    data class SpaceInfo(val data: Space) : ThreadListViewState()
    data class Contribute(val spaceId: SpaceId) : ThreadListViewState()
    data class Content(val identifier: ContentIdentifier) : ThreadListViewState()
    data class Directory(val directoryId: DirectoryId, val name: LocalizedString) : ThreadListViewState()
    data class Community(val parentPageId: SpaceId) : ThreadListViewState()
    data class Drive(val driveId: FileLink) : ThreadListViewState()
    data class FileLibrary(val spaceId: SpaceId) : ThreadListViewState()
    data class Unknown(val spaceId: SpaceId, val tabBehaviour: CommunityFilterQuery?) : ThreadListViewState()
}
