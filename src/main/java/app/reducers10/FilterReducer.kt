package app.reducers10

import app.core.fn.Reducer
import app.documents3.LocalizedItem
import app.postedit.ApplyFilterAction
import app.postedit.SetLocaleAction

internal val filterReducer: Reducer = { state, action ->
    if (action is SetLocaleAction) {
        state.copy(newPostData = state.newPostData.copy(
            locale = action.locale))
    } else if (action is ApplyFilterAction) {
        // Filters apply only when the link is a PlayVideoItem; a null or other link leaves the
        // state unchanged.
        state.newPostData.link?.let {
            if (it is LocalizedItem.PlayVideoItem) {
                val links = it.availableLinks.toMutableMap()
                state.copy(newPostData = state.newPostData.copy(
                    link = it.copy(
                        availableLinks = links.mapValues { value ->
                            value.value.copy(filter = action.filter)
                        }
                    )
                ))
            } else state
        } ?: state
    } else state
}
