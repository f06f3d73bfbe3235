package app.reducer

import app.core.fn.Reducer
import app.feed.personal.Action
import app.feed.personal.ArticleId
import app.feed.personal.ValdeNorSectionState

object ValueReducer {

    /**
     * Copies the article id from an ArticleId action; every other action leaves the state
     * untouched.
     */
    val valueReducer: Reducer<ValdeNorSectionState, Action> = Reducer { state, action ->
        when (action) {
            is ArticleId -> state.copy(articleId = action.articleId)
            else -> state
        }
    }
}
