package navigationdomain

import app.community.select.CommunityRef
import app.content5.ContentIdentifier
import app.destination.Destination
import app.util3.LocalizedString

/**
 * What the navigation node activity shows or opens for the store's level: the list itself, a
 * space, a content, an app directory, a web link (in a tab, or in the app when the link resolves
 * to one of its screens), or nothing more once the navigation has ended.
 */
sealed class GlobalState {

    object ShowNavigationList : GlobalState()

    data class OpenSpace(val communityRef: CommunityRef) : GlobalState()

    data class OpenContent(val contentIdentifier: ContentIdentifier) : GlobalState()

    data class OpenAppDirectory(val appDirectoryId: String, val screen: LocalizedString) : GlobalState()

    data class OpenUrl(val url: String) : GlobalState()

    data class OpenExternalLink(val url: String, val destination: Destination) : GlobalState()

    object Finish : GlobalState()
}
