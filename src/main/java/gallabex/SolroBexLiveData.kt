package gallabex

import androidx.lifecycle.MediatorLiveData
import app.action.FeedStore
import app.datetime.DateTimeFormatter
import app.feed.ui.UiState
import app.feed.ui.buildViewState
import app.helpers.DateTimeFormatProvider
import app.markdown.MarkdownRenderer
import app.media3.NameResolver
import app.media3.TextTransform
import app.player2.StringMapper

/**
 * The block feed's view state: each state of [commandBus] mapped by [buildViewState] for the feed
 * type that the state holds; Idle while the feed has no type yet.
 */
internal class SolroBexLiveData(
    private val commandBus: FeedStore,
    private val dateTimeFormatter: DateTimeFormatter,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val mediaUrlBuilder: TextTransform,
    private val videoThumbnailUrlBuilder: StringMapper,
    private val learningWebLinkUrlBuilder: NameResolver,
    private val markdown: MarkdownRenderer,
) : MediatorLiveData<UiState>(UiState.Idle) {

    init {
        addSource(commandBus.state) { state ->
            value = state.type?.let { type ->
                buildViewState(
                    commandBus,
                    type,
                    state,
                    dateTimeFormatter,
                    dateTimeFormatProvider,
                    mediaUrlBuilder,
                    videoThumbnailUrlBuilder,
                    learningWebLinkUrlBuilder,
                    markdown,
                )
            } ?: UiState.Idle
        }
    }
}
