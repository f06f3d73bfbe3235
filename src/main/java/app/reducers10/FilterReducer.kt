/*
 * Rewrites titles in the draft: SetLocaleAction sets the post title, and ApplyFilterAction sets
 * the title of each variant of a PlayVideoItem link. Other actions, and links that are null or of
 * another kind, return the state unchanged.
 */
package app.reducers10

import app.core.fn.Reducer
import app.documents3.LocalizedItem
import app.postedit.ApplyFilterAction
import app.postedit.SavePostState
import app.postedit.SetLocaleAction
import app.store3.Action

internal val filterReducer: Reducer<SavePostState, Action> = { state, action ->
    if (action is SetLocaleAction) {
        state.copy(newPostData = state.newPostData.copy(
            title = action.locale))
    } else if (action is ApplyFilterAction) {
        state.newPostData.link?.let {
            if (it is LocalizedItem.PlayVideoItem) {
                val links = it.links.toMutableMap()
                // mapValues keeps every key and changes only the title of its variant.
                state.copy(newPostData = state.newPostData.copy(
                    link = it.copy(
                        links = links.mapValues { value ->
                            (value.value as LocalizedItem.LocalizedVariant.PlayVideoVariant).copy(title = action.filter)
                        }
                    )
                ))
            } else state
        } ?: state
    } else state
}
