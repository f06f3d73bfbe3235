/*
 * Connects the community list screen to its data and events. Construction builds one
 * CommunityListViewModel and hands it viewModelScope, which is cancelled when this ViewModel is
 * cleared. The repository's flows and live data, together with that interactor, then feed the
 * app.community4 CommunityListViewModel, which serves as the screen-state LiveData. Screens read
 * state through getComments and send events through sendCommand.
 */
package community

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.community.events.CommunityListEvent
import app.community.events.CommunityListViewModel
import app.community4.CommunityListRepository
import app.community4.CommunityFollowManager
import app.community4.CommunityListScreenState
import app.post.PostUseCaseFactory
import analytics3.AnalyticsListener
import app.events7.EventBus
import app.feed.ContentFeature
import java.util.concurrent.Executor

class CommunityViewModel internal constructor(
    communityUseCase: CommunityFollowManager,
    communityListUseCase: CommunityListRepository,
    postUseCase: PostUseCaseFactory,
    trackingManager: AnalyticsListener,
    eventBus: EventBus,
    loadPost: ContentFeature,
    executor: Executor
) : ViewModel() {

    /**
     * Must stay declared before comments, whose initializer reads it, because property
     * initializers run in declaration order.
     */
    private val commentInteractor: CommunityListViewModel =
        CommunityListViewModel(
            communityUseCase,
            communityListUseCase,
            postUseCase,
            viewModelScope,
            trackingManager,
            eventBus,
            loadPost,
            executor
        )

    private val comments: LiveData<CommunityListScreenState> =
        app.community4.CommunityListViewModel(
            communityListUseCase.localListFlow,
            communityListUseCase.localSecondFlow,
            communityListUseCase.localFlow,
            communityListUseCase.listLiveData,
            communityListUseCase.secondListLiveData,
            commentInteractor
        )

    internal fun getComments(): LiveData<CommunityListScreenState> {
        return comments
    }

    /**
     * Each event goes straight to the interactor, the same instance the screen-state LiveData was
     * built with.
     */
    fun sendCommand(command: CommunityListEvent) {
        commentInteractor.dispatch(command)
    }
}
