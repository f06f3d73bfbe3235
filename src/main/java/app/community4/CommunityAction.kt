/*
 * A sealed set of one-off actions, each carrying only the data it needs, such as a community ID or
 * the selected community IDs.
 */
package app.community4

internal sealed class CommunityAction {
    data class CommunityDetails(val communityId: String) : CommunityAction()

    data class Finished(val fromUp: Boolean, val canceled: Boolean) : CommunityAction()

    data class ForResult(val selectedCommunityIds: List<String>) : CommunityAction()

    object Dismiss : CommunityAction()

    data class SavePost(val communityId: String) : CommunityAction()
}
