/*
 * Actions the post screen can send. They cover starting from a post id, back and up presses, space
 * and user clicks, and signals that showing a space or a user was handled.
 */
package app.zaltatra

import app.content13.ContentId

sealed class PostScreenAction : PostSharedCommunitiesAction {
    data class Init(val postId: ContentId.PostId) : PostScreenAction() {
        companion object {
            /**
             * Copies the post id's FLAGS value onto the Init action.
             */
            const val FLAGS = ContentId.PostId.FLAGS
        }
    }

    data object OnBackPressed : PostScreenAction()

    data object OnShowSpaceHandled : PostScreenAction()
    data object OnShowUserHandled : PostScreenAction()

    data class OnSpaceClicked(val spaceId: String) : PostScreenAction()
    data object OnUpPressed : PostScreenAction()

    data class OnUserClicked(val userId: String) : PostScreenAction()
}
