/*
 * Publishes the UI state for an article screen as LiveData derived from a store's state stream. It
 * seeds from the store's current value, then recomputes on each emission by passing the state, its
 * type and the injected formatters, URL builders and markdown renderer to buildViewState. The only
 * shared state is currentState, which rebuild reads, so it must be assigned before each rebuild.
 */
package app.article.state

import androidx.lifecycle.MediatorLiveData
import app.action.SolroBexState
import app.datetime.DateTimeFormatter
import app.feed.ui.UiState
import app.feed.ui.buildViewState
import app.helpers.DateTimeFormatProvider
import app.markdown.MarkdownRenderer
import app.media3.LearningWebLinkUrlBuilder
import app.media3.MediaUrlBuilder
import app.player2.VideoThumbnailUrlBuilder
import app.store3.Store

class ArticleViewModel(
    private val store: Store<SolroBexState, *>,
    private val dateTimeFormatter: DateTimeFormatter,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val mediaUrlBuilder: MediaUrlBuilder,
    private val videoThumbnailUrlBuilder: VideoThumbnailUrlBuilder,
    private val learningWebLinkUrlBuilder: LearningWebLinkUrlBuilder,
    private val markdown: MarkdownRenderer,
) : MediatorLiveData<UiState?>() {

    /**
     * Seeded from the store so the rebuild in init can publish a value before any emission
     * arrives; may be null.
     */
    private var currentState: SolroBexState? = store.state.value

    init {
        // Publishes at once, because addSource only delivers emissions while this LiveData has
        // active observers.
        rebuild()
        addSource(store.state) {
            currentState = it
            rebuild()
        }
    }

    // Maps the latest store state to a view state; null when there is no state or no type.
    private fun rebuild() {
        // The local copy keeps the smart cast valid, since currentState is a mutable property.
        val state = currentState
        val viewState = state?.type?.let { type ->
            buildViewState(
                store = store,
                contentType = type,
                state = state,
                dateTimeFormatter = dateTimeFormatter,
                dateTimeFormatProvider = dateTimeFormatProvider,
                mediaUrlBuilder = mediaUrlBuilder,
                videoThumbnailUrlBuilder = videoThumbnailUrlBuilder,
                learningWebLinkUrlBuilder = learningWebLinkUrlBuilder,
                markdown = markdown,
            )
        }
        // A null result clears any earlier view state; setting value must happen on the main
        // thread.
        value = viewState
    }
}
