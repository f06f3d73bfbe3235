package app.reducers10

import app.core.fn.Reducer
import app.documents3.LocalizedItem
import app.postedit.AddPlayVideoAction
import app.postedit.PostEditAction
import app.postedit.SavePostState
import app.store3.Action

object PlayerReducer {
    /**
     * An added video becomes the post's video link, under its title's language and syncing until its
     * upload ends (its id and url come with the upload), with the video's language; SetVideoLanguage
     * changes that language.
     */
    val reducer: Reducer<SavePostState, Action> = { state, action ->
        when (action) {
            is AddPlayVideoAction -> {
                val title = action.localizedTitle
                val variant = LocalizedItem.LocalizedVariant.PlayVideoVariant(
                    imageUrls = emptyList(),
                    title = title.value,
                    url = action.uri.toString(),
                    id = ""
                )
                state.copy(newPostData = state.newPostData.copy(
                    link = LocalizedItem.PlayVideoItem(true, mapOf(title.lang to variant)),
                    videoLanguageCode = action.languageCode
                ))
            }
            is PostEditAction.SetVideoLanguage -> {
                state.copy(newPostData = state.newPostData.copy(videoLanguageCode = action.videoLanguage))
            }
            else -> state
        }
    }
}
