/*
 * UI state of the post screen: its screen and navigation levels, the shown post's id, its loading
 * state and the loaded post.
 */
package app.zaltatra

import app.content13.ContentId
import app.content13.ContentItem
import app.store3.SimpleLoadingState
import app.store3.UiState

data class PostSharedCommunitiesListState(
    val screenLevel: ScreenLevel,
    val navigationLevel: NavigationLevel,
    val currentPostIdentifier: ContentId.PostId?,
    val postLoadingState: SimpleLoadingState,
    val post: ContentItem.Post?
) : UiState {
    companion object {
        /**
         * Bitwise or of the post field count and the post id flags.
         */
        const val MASK =
            ContentItem.Post.FIELD_COUNT or
                    ContentId.PostId.FLAGS
    }

    /**
     * Only the id, loading state and post are printed; screenLevel and navigationLevel are left
     * out.
     */
    override fun toString(): String {
        return """
    |PostSharedCommunitiesListState [
    | currentPostIdentifier: $currentPostIdentifier
    | postLoadingState: $postLoadingState
    | post: $post
    |]
    """.trimMargin()
    }
}
