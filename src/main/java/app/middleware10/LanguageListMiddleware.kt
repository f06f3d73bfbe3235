/*
 * Turns a tapped comment image into a PostCommentImagesAction. It carries the preview URLs of that
 * comment's images, selected for the current language, and the position of the tapped image among
 * them.
 */
package app.middleware10

import app.core.fn.Middleware
import app.store3.ApiFields
import app.attachments.selectByLanguage
import app.store3.Action
import app.feed.action.PostAction
import app.feed.action.PostCommentImagesAction
import app.feed.action.PostDetailsState
import app.helpers.LanguageProvider
import app.store3.Store

class LanguageListMiddleware(
  private val languageProvider: LanguageProvider,
) : Middleware<Action> {
  override fun invoke(
    action: Action,
    store: ApiFields<Action, *>,
    next: (Action) -> Unit,
  ) {
    if (action !is PostAction.OnCommentImageTapped) {
      next(action)
      return
    }

    val comments = store.currentState.let { it as PostDetailsState }.commentList

    val list = comments?.items?.find {
      it.id == action.commentId
    }?.let {
      it.selectByLanguage(languageProvider)
        ?.mapNotNull { image ->
          image.findDocumentFileOrDefault(languageProvider)?.previewUrl
        }
    }

    // If the comment list, the comment or its language-selected images are missing, the tap is
    // dropped and nothing is forwarded.
    if (list != null) {
      val imagePreviewUrl =
        action.image.findDocumentFileOrDefault(languageProvider)?.previewUrl

      // Images with no preview URL were removed by mapNotNull, so the position counts only the
      // images that remain; indexOf gives -1 when the tapped URL is not in the list.
      next(
        PostCommentImagesAction(
          imageUrls = list,
          position = list.indexOf(imagePreviewUrl),
        )
      )
    }
  }
}
