/*
 * Observes the store's state stream and republishes each emission, converted by mapContentState
 * with the language, date-formatting and markdown helpers, as this LiveData's value. The latest
 * state is cached so refresh can rebuild the output without waiting for a new emission.
 */
package app.comments

import androidx.lifecycle.MediatorLiveData
import app.comment.action.ContentDetailsState
import app.comment.action.ContentDetailsStore as CommentsStore
import app.datetime.DateTimeFormatter
import app.helpers.LanguageProvider
import app.markdown.MarkdownRenderer

/**
 * Maps the store's content state into the comment UI state.
 */
internal class CommentsViewModel(
    store: CommentsStore,
    private val languageProvider: LanguageProvider,
    private val dateTimeFormatter: DateTimeFormatter,
    private val markdown: MarkdownRenderer
) : MediatorLiveData<Destination>() {
    private var comment: ContentDetailsState? = null

    init {
        addSource(store.state) { comment -> onCommentChanged(comment) }
    }

    private fun onCommentChanged(comment: ContentDetailsState?) {
        this.comment = comment

        refresh()
    }

    private fun refresh() {
        val comment = comment

        // A null store state sets the value to null instead of leaving the previous output in
        // place.
        value = comment?.let { mapContentState(it, languageProvider, dateTimeFormatter, markdown) }
    }
}
