package post

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope

import app.account2.OwnerUseCase
import app.zaltatra.PostScreenAction
import app.zaltatra.PostSharedCommunitiesStore
import app.screen2.DetailsState
import app.screen2.DetailsViewModel

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

import app.feed.CommentFeature
import app.feed.ContentFeature

import java.util.concurrent.Executor

/**
 * ViewModel for screen that displays a post and possibly several communities it is shared to.
 *
 */
class PostDetailViewModel(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    getPostDetail: CommentFeature,
    loadPost: ContentFeature
) : ViewModel() {

    /**
     * The store runs in viewModelScope, so its coroutines are cancelled when this ViewModel is
     * cleared.
     */
    private val store = PostSharedCommunitiesStore(
        getPostDetail = getPostDetail,
        loadPost = loadPost,
        scope = viewModelScope,
        executor = executor
    )

    /**
     * Combines the store with the owner state, so the emitted details reflect both.
     */
    private val state = DetailsViewModel(
        store = store,
        ownerStateLiveData = ownerUseCase.state.also { ownerUseCase.refresh() }
    )

    /**
     * Returns a [StateFlow] of the current [DetailsState].
     *
     * The state flow allows listening for state changes, they are only emitted if the [DetailsState] has really changed.
     */
    val postState: StateFlow<DetailsState> = state.asFlow().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = DetailsState.NotInitialized
    )

    /**
     * Processes the [PostScreenAction].
     *
     * @param command the command to be performed on the store.
     */
    fun dispatch(command: PostScreenAction) = store.dispatch(command)
}
