/*
 * Republishes the store's post-details state as a `ScreenState` for the screen to observe. Each
 * store update goes to `onStateUpdate`, which keeps it as the latest state. `emitState` then maps
 * it through `mapToScreenState`, using the injected language, markdown, date and URL helpers, and
 * sets the result as this LiveData's value. As a `MediatorLiveData`, it observes the store only
 * while it has active observers. Until the first state arrives, the value stays null.
 */
package app.content4

import androidx.lifecycle.MediatorLiveData
import app.datetime.DateTimeFormatter
import app.feed.action.PostDetailsState
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.markdown.MarkdownRenderer
import app.media3.StringConverter
import app.media3.SuffixConverter
import app.media3.TextTransform
import app.model.enums.UserInfo.SimpleUserInfo
import app.player2.StringMapper
import app.store3.Action
import app.store3.Store

internal class ContentViewModel(
    private val store: Store<PostDetailsState, Action>,
    private val languageProvider: LanguageProvider,
    private val markdown: MarkdownRenderer,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val dateTimeFormatter: DateTimeFormatter,
    private val mediaUrlBuilder: TextTransform,
    private val videoThumbnailUrlBuilder: StringMapper,
    private val articleWebLinkUrlBuilder: StringConverter,
    private val eventWebLinkUrlBuilder: SuffixConverter,
) : MediatorLiveData<ScreenState?>() {

    private var mentionedUsers: List<SimpleUserInfo>? = null
    /**
     * The latest state received from the store. `emitState` reads it, so a null here leads to a
     * null screen state.
     */
    private var currentState: PostDetailsState? = null

    init {
        val liveData = store.state
        // Registering the store's state as a source makes every store emission run `onStateUpdate`
        // on this LiveData's thread. No mapping happens before that.
        addSource(liveData, ::onStateUpdate)
    }

    private fun onStateUpdate(state: PostDetailsState) {
        currentState = state
        emitState()
    }

    private fun emitState() {
        val mentionedUsers = mentionedUsers
        // An empty list is treated the same as a missing one, so the mapper never sees an empty
        // mentions list.
        if ((mentionedUsers?.size ?: 0) == 0) {
            this.mentionedUsers = null
        }

        // Mapping runs only once some store state has arrived; before that, `newState` is null.
        val newState = currentState?.let {
            mapToScreenState(
                store = store,
                state = it,
                mentionedUsers = this.mentionedUsers,
                languageProvider = languageProvider,
                markdown = markdown,
                dateTimeFormatProvider = dateTimeFormatProvider,
                dateTimeFormatter = dateTimeFormatter,
                mediaUrlBuilder = mediaUrlBuilder,
                videoThumbnailUrlBuilder = videoThumbnailUrlBuilder,
                articleWebLinkUrlBuilder = articleWebLinkUrlBuilder,
                eventWebLinkUrlBuilder = eventWebLinkUrlBuilder,
            )
        }
        value = newState
        this.mentionedUsers = null
    }
}
