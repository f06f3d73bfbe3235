/*
 * Actions a community filter dispatches: seeding from an existing query, updating one criterion at
 * a time, and clearing everything.
 */
package app.community

import app.chat.model.PostType

sealed class CommunityFilterAction {
    data class InitFilter(val filterQuery: CommunityFilterQuery) : CommunityFilterAction()

    data class UpdateKeyword(val text: String) : CommunityFilterAction()
    data class UpdatePostTypes(val postTypes: List<PostType>?) : CommunityFilterAction()
    /**
     * Both the list and its entries may be null.
     */
    data class UpdateTags(val tagIds: List<String?>?) : CommunityFilterAction()
    data class UpdateRelevantComment(val hasRelevantComment: Boolean?) : CommunityFilterAction()

    object Clear : CommunityFilterAction()
}
