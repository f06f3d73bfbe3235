package app.effects

import app.store3.ApiFields
import app.store3.Action
import app.comment.action.CommentAction
import app.comment.action.ContentDetailsState
import app.comment.action.ViewImagesAction
import app.attachments.selectByLanguage
import app.core.fn.Middleware
import app.core.fn.Next
import app.helpers.LanguageProvider

/**
 * On image click, decorate the click with a list of images displayable and their position within.
 */
class LanguageSelectorMiddleware(
    private val languageProvider: LanguageProvider,
) : Middleware<Action> {

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>,
    ) {
        // Image clicks are consumed here: the original action is never passed on, only the
        // ViewImagesAction built from it, and nothing at all when the comment is not found.
        if (action is CommentAction.OnImageClicked) {
            val state = store.currentState as ContentDetailsState
            val commentList = state.commentList

            // Null when there is no comment list or no comment with this id; a found comment with
            // no resolvable files gives an empty list instead.
            val images = commentList?.items?.find { it.id == action.commentId }
                ?.selectByLanguage(languageProvider)
                ?.mapNotNull { file ->
                    file
                        .findDefaultDocumentFile(languageProvider)
                        ?.previewUrl
                }

            if (images != null) {
                val originalImage = action.image.findDefaultDocumentFile(languageProvider)
                // Yields -1 when the clicked image has no preview URL or it is not in the list.
                val indexOfImage = images.indexOf(originalImage?.previewUrl)

                next.invoke(ViewImagesAction(images, indexOfImage))
            }
        } else {
            next.invoke(action)
        }
    }
}
