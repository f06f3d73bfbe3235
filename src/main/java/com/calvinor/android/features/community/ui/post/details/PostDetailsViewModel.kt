/*
 * Runs a community post details screen. A post id set through handleCommand is the key for a
 * switchMap that merges the post stream and the comment stream into one PostDetailsState. Separate
 * refresh requests fetch the post, the comments and, when needed, the community, and report their
 * progress into a shared ViewStateStore. Follow, like, pin and vote on the post each put their own
 * state store into Loading and then a done or error change, while comment actions pass null
 * callbacks and update no state. Most actions read the post id or communityId with !!, so
 * PostCommand.SetPost has to be handled before them.
 */
package com.calvinor.android.features.community.ui.post.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.calvinor.android.common.AsyncCallbacks
import com.calvinor.android.common.SingleLiveEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.trackedLiveData
import com.calvinor.android.features.community.domain.CommunityFilterUseCase
import com.calvinor.android.features.community.domain.FollowPostUseCase
import com.calvinor.android.features.community.domain.LikePostUseCase
import com.calvinor.android.features.community.domain.LoadCommunityTask
import com.calvinor.android.features.community.domain.PinPostUseCase
import com.calvinor.android.features.community.domain.PostUseCase
import com.calvinor.android.features.community.domain.RefreshPostTask
import com.calvinor.android.features.community.domain.TrackPostViewUseCase
import com.calvinor.android.features.community.domain.VotePostUseCase
import com.calvinor.android.features.community.events.PostEvent
import com.calvinor.android.features.community.model.CommunityPost
import com.calvinor.android.features.community.model.DeletePostState
import com.calvinor.android.features.community.model.DeletePostStateChange
import com.calvinor.android.features.community.model.DeletePostStateStore
import com.calvinor.android.features.community.model.FollowCommand
import com.calvinor.android.features.community.model.LikeCommand
import com.calvinor.android.features.community.model.PinCommand
import com.calvinor.android.features.community.model.PostCommand
import com.calvinor.android.features.community.model.PostDetailsState
import com.calvinor.android.features.community.model.VoteCommand
import com.calvinor.android.features.community.model.VoteDirection
import com.calvinor.android.features.community.model.ViewState
import com.calvinor.android.features.community.model.ViewStateChange
import com.calvinor.android.features.community.model.ViewStateStore
import com.calvinor.android.features.comment.domain.CommentUseCase
import com.calvinor.android.features.comment.domain.HideCommentUseCase
import com.calvinor.android.features.comment.domain.LikeCommentUseCase
import com.calvinor.android.features.comment.domain.RefreshCommentListTask
import com.calvinor.android.features.comment.domain.RelevantCommentUseCase
import com.calvinor.android.event.EventBus
import com.calvinor.android.state.ActionState
import com.calvinor.android.state.ActionStateChange
import com.calvinor.android.state.ActionStateStore
import com.calvinor.android.refresh.RefreshResolver
import logging.Logger

class PostDetailsViewModel(

    private val commentUseCase: CommentUseCase,
    private val communityUseCase: CommunityFilterUseCase,
    private val eventBus: EventBus,
    private val postUseCase: PostUseCase,

    private val refreshResolver: RefreshResolver,
    private val trackingManager: TrackingManager,
) : ViewModel() {

    /**
     * Set only by PostCommand.SetPost. The switchMap and loadPost read it with !!, and pinPost
     * with requireNotNull, so each of them throws if no SetPost has run yet.
     */
    private var communityId: String? = null

    /**
     * Starts as Loading. The post, comment and community requests below feed it the LoadingPost,
     * LoadingComments, CommunityLoaded, CommentsLoaded, Error and CommentsError changes.
     */
    private val stateStore = ViewStateStore(ViewState.Loading)
    private val deletePostStateStore = DeletePostStateStore(DeletePostState.Idle)
    private val likePostStateStore = ActionStateStore(ActionState.Idle)
    private val pinPostStateStore = ActionStateStore(ActionState.Idle)
    private val votePostStateStore = ActionStateStore(ActionState.Idle)

    /**
     * Key of the switchMap below. Only SetPost writes it, and only when the id differs, so each
     * new id builds one new merged source.
     */
    private val postIdLiveData = MutableLiveData<String>()

    /**
     * Each new post id builds a fresh mediator, and switchMap stops observing the previous one.
     * This keeps the old post's comments from mixing with the new post's data.
     */
    private val postDetailsSource: LiveData<PostDetailsState> = Transformations.switchMap(postIdLiveData) { postId ->
        val mediator = MediatorLiveData<PostDetailsState>()

        // communityId is read when the id switches, which is why SetPost assigns communityId
        // before it writes postIdLiveData.
        mediator.addSource(postUseCase.fetchPost(postId, communityId!!)) { postResponse ->
            val post = postResponse?.post
            val tag = postResponse?.tag
            // Whichever source emits first creates the state, and later emissions copy into it so
            // the other source's fields are kept. Example: comments arrive first and give
            // PostDetailsState(null, comments, null); the post then arrives and copy fills in post
            // and tag but keeps the comments. A null response sets post and tag to null.
            mediator.value = mediator.value?.copy(post = post, tag = tag)
                ?: PostDetailsState(post, emptyList(), tag)
        }

        mediator.addSource(commentUseCase.fetchComments(postId)) { commentListResponse ->
            val comments = commentListResponse?.comments?.toList() ?: emptyList()
            mediator.value = mediator.value?.copy(comments = comments)
                ?: PostDetailsState(null, comments, null)
        }
        mediator
    }

    val postDetailsLiveData: LiveData<PostDetailsState> = postDetailsSource.trackedLiveData(trackingManager, { postDetailsState -> postDetailsState?.trackingEvent }) {
        // Posts the tracking event only once the screen has finished loading, so that a partial
        // state built from the first arriving source is not tracked before everything is done.
        val state = viewStateLiveData.value
        // Only a ViewState.Loaded whose isDone() returns true passes; Loading and every other
        // state hold the event back.
        state is ViewState.Loaded && state.isDone()
    }

    /**
     * Read-only views of the stores. All changes go through the private stores' update calls.
     */
    val viewStateLiveData: LiveData<ViewState> = stateStore.stateLiveData()
    val deletePostLiveData: LiveData<DeletePostState> = deletePostStateStore.stateLiveData()
    val likePostLiveData: LiveData<ActionState> = likePostStateStore.stateLiveData()
    val pinPostLiveData: LiveData<ActionState> = pinPostStateStore.stateLiveData()
    val votePostLiveData: LiveData<ActionState> = votePostStateStore.stateLiveData()

    // Running tasks, released once they complete or when the ViewModel is cleared.
    private var refreshPostTask: RefreshPostTask? by SingleLiveEvent()
    private var refreshCommentListTask: RefreshCommentListTask? by SingleLiveEvent()
    private var loadCommunityTask: LoadCommunityTask? by SingleLiveEvent()

    fun setCommentHidden(commentId: String, newHideState: Boolean) {
        hideComment(commentId, newHideState)
    }

    fun setCommentLiked(commentId: String, newLikeState: Boolean) {
        // Throws if no post id has been set yet. The same holds for the relevant, follow, like and
        // pin paths below.
        updateCommentLikeState(commentId, postIdLiveData.value!!, newState = newLikeState)
    }

    fun setCommentRelevant(commentId: String, newMarkAsRelevantState: Boolean) {
        updateCommentRelevantState(commentId, postIdLiveData.value!!, newMarkAsRelevantState)
    }

    private fun trackPostView(postId: String) {
        val request = TrackPostViewUseCase.Request(postId)

        // With a null callback the outcome is never observed, and no state store changes.
        postUseCase.trackPostView(request, null)
    }

    fun handleCommand(command: PostCommand) {
        when (command) {
            is PostCommand.Back -> {
                // Back and Refresh return straight away and skip the SetPost logic below.
                stateStore.update(ViewStateChange.Back)
                return
            }
            is PostCommand.Refresh -> {
                refreshAll()
                return
            }
            is PostCommand.SetPost -> {
                // Updated before postIdLiveData so that the switchMap and loadPost pick up the new
                // community. If only communityId changes and the postId stays the same, nothing is
                // reloaded.
                if (communityId != command.communityId) {
                    communityId = command.communityId
                }

                // Prevent reloading an existing post.
                if (postIdLiveData.value != command.postId) {
                    // Writing the id triggers the switchMap. The view is then tracked and both
                    // refreshes run forced, once per distinct post id.
                    postIdLiveData.value = command.postId
                    trackPostView(command.postId)
                    refreshAll()
                }
            }
            is PostCommand.Track -> {
                trackingManager.trackCommand(command.event)
            }
        }
    }

    fun handleFollowCommand(command: FollowCommand) {
        when (command) {
            is FollowCommand.Follow -> {
                followPost(postIdLiveData.value!!)
            }
        }
    }

    fun handleLikeCommand(command: LikeCommand) {
        when (command) {
            is LikeCommand.Like -> {
                updatePostLikeState(postIdLiveData.value!!, newLikeState = command.liked)
            }
        }
    }

    fun handlePinCommand(command: PinCommand) {
        when (command) {
            is PinCommand.Pin -> {
                pinPost(postIdLiveData.value!!, newPinState = command.pinned)
            }
        }
    }

    fun handleVoteCommand(command: VoteCommand) {
        when (command) {
            is VoteCommand.Vote -> {
                // Works from the post object in the command, so unlike the other post actions it
                // does not read postIdLiveData.
                votePost(command.post, command.value)
            }
        }
    }

    private fun refreshAll() {
        // Does nothing until a post id exists. Both refreshes are forced, so the refresh resolver
        // is bypassed.
        if (!postIdLiveData.value.isNullOrEmpty()) {
            refreshPost(forced = true)
            refreshCommentList(forced = true)
        }
    }

    private fun refreshPost(forced: Boolean) {
        val postId = postIdLiveData.value
        if (postId.isNullOrBlank()) {
            Logger.e("We can’t load post details as we don’t have a postId")
            return
        }

        // Each call in this class passes forced = true, so the refresh resolver check only matters
        // for other values of forced.
        if (forced || refreshResolver.shouldRefreshPost(postId)) {
            loadPost(postId)
        }
    }

    private fun loadPost(postId: String) {
        // LoadingPost is published before the request, so the view shows loading even when the
        // response comes back from cache.
        stateStore.update(ViewStateChange.LoadingPost)

        val request = RefreshPostTask.Request(communityId = communityId!!, postId = postId)
        refreshPostTask = postUseCase.getPost(
            request,
            object : AsyncCallbacks.Callback<RefreshPostTask.Response> {
                override fun onSuccess(response: RefreshPostTask.Response) {
                    // Reload the community when the post isn't tagged with it.
                    if (response.post.tags().firstOrNull { it.id == communityId }?.id.orEmpty().isEmpty()) {
                        refreshCommunity()
                    } else {
                        stateStore.update(ViewStateChange.CommunityLoaded)
                    }
                    // Drops the task reference once the request has finished; the error path below
                    // does the same.
                    refreshPostTask = null
                }

                override fun onError(message: String) {
                    stateStore.update(ViewStateChange.Error(message))
                    refreshPostTask = null
                }
            },
        )
    }

    private fun refreshCommentList(forced: Boolean) {
        val postId = postIdLiveData.value
        if (postId.isNullOrBlank()) {
            Logger.e("We can’t load comment list as we don’t have a postId")
            return
        }

        if (forced || refreshResolver.shouldRefreshComments(postId)) {
            loadComments(postId)
        }
    }

    private fun loadComments(postId: String) {
        stateStore.update(ViewStateChange.LoadingComments)

        // fetchFromCacheIfError asks for cached comments when the network request fails.
        val request = RefreshCommentListTask.Request(postId = postId, fetchFromCacheIfError = true)
        refreshCommentListTask = commentUseCase.refreshComments(
            request,
            object : AsyncCallbacks.Callback<RefreshCommentListTask.Response> {
                override fun onSuccess(response: RefreshCommentListTask.Response) {
                    stateStore.update(ViewStateChange.CommentsLoaded)
                    refreshCommentListTask = null
                }

                override fun onError(message: String) {
                    // Comment failures use CommentsError, which is a separate change from the
                    // Error used for post and community failures.
                    stateStore.update(ViewStateChange.CommentsError(message))
                    refreshCommentListTask = null
                }
            },
        )
    }

    private fun hideComment(commentId: String, newHiddenState: Boolean) {
        val request = HideCommentUseCase.Request(commentId, newHiddenState)
        // Fire-and-forget: no state store records loading or failure for hiding a comment.
        commentUseCase.hideComment(request, null)
    }

    private fun followPost(postId: String) {
        val request = FollowPostUseCase.Request(postId)
        // Follow progress is published through deletePostStateStore, so observers of
        // deletePostLiveData see Loading, Followed or Error for a follow.
        deletePostStateStore.update(DeletePostStateChange.Loading)
        postUseCase.followPost(request, object : AsyncCallbacks.Callback<FollowPostUseCase.Response> {
            override fun onSuccess(response: FollowPostUseCase.Response) {
                deletePostStateStore.update(DeletePostStateChange.Followed)
            }

            override fun onError(message: String) {
                deletePostStateStore.update(DeletePostStateChange.Error(message))
            }
        })
    }

    private fun updatePostLikeState(postId: String, newLikeState: Boolean) {
        val request = LikePostUseCase.Request(postId, newLikeState)
        likePostStateStore.update(ActionStateChange.Loading)
        postUseCase.likePost(request, object : AsyncCallbacks.Callback<LikePostUseCase.Response> {
            override fun onSuccess(response: LikePostUseCase.Response) {
                // A response that arrives but reports no success still becomes an Error change,
                // with a fixed message.
                if (response.success()) {
                    likePostStateStore.update(ActionStateChange.Done)
                } else {
                    likePostStateStore.update(ActionStateChange.Error("Error while like/unlike Post"))
                }
            }

            override fun onError(message: String) {
                likePostStateStore.update(ActionStateChange.Error(message))
            }
        })
    }

    private fun updateCommentLikeState(commentId: String, postId: String, newState: Boolean) {
        val request = LikeCommentUseCase.Request(commentId, postId, newState)
        // Like and relevant changes on comments pass a null callback, so their results are not
        // observed here.
        commentUseCase.likeComment(request, null)
    }

    private fun updateCommentRelevantState(commentId: String, postId: String, newState: Boolean) {
        val request = RelevantCommentUseCase.Request(commentId, postId, newState)
        commentUseCase.markRelevant(request, null)
    }

    private fun pinPost(postId: String, newPinState: Boolean) {
        // Captured once, so the pinned event carries the same community id even if communityId
        // changes before the callback runs. Throws IllegalArgumentException when no community is
        // set.
        val currentCommunityId = requireNotNull(communityId)
        val request = PinPostUseCase.Request(postId, currentCommunityId, newPinState)
        pinPostStateStore.update(ActionStateChange.Loading)
        postUseCase.pinPost(request, object : AsyncCallbacks.Callback<PinPostUseCase.Response> {
            override fun onSuccess(response: PinPostUseCase.Response) {
                pinPostStateStore.update(ActionStateChange.Done)
                // The event is posted only after a successful pin; failures update only the pin
                // state store.
                eventBus.post(PostEvent.PostPinnedEvent(postId, currentCommunityId, newPinState))
            }

            override fun onError(message: String) {
                pinPostStateStore.update(ActionStateChange.Error(message))
            }
        })
    }

    private fun refreshCommunity() {
        // Blank ids are rejected as well as null ones.
        if (communityId.isNullOrBlank()) {
            Logger.e("We can’t load community as we don’t have a communityId")
            return
        }
        // When the resolver declines, no request is made and no CommunityLoaded change is
        // published on this path.
        if (refreshResolver.shouldRefreshCommunity(communityId)) {
            loadCommunity(communityId!!)
        }
    }

    /**
     * The parameter shadows the property, so the callbacks below use the id passed in.
     */
    private fun loadCommunity(communityId: String) {
        val request = LoadCommunityTask.Request(communityId)
        loadCommunityTask = communityUseCase.fetchCommunity(
            request,
            object : AsyncCallbacks.Callback<LoadCommunityTask.Response> {
                override fun onSuccess(response: LoadCommunityTask.Response) {
                    stateStore.update(ViewStateChange.CommunityLoaded)

                    loadCommunityTask = null
                }

                override fun onError(message: String) {
                    stateStore.update(ViewStateChange.Error(message))
                    loadCommunityTask = null
                }
            },
        )
    }

    private fun votePost(post: CommunityPost, value: VoteDirection) {
        val request = VotePostUseCase.Request(post, value)
        votePostStateStore.update(ActionStateChange.Loading)
        postUseCase.votePost(
            request,
            object : AsyncCallbacks.Callback<VotePostUseCase.Response> {
                override fun onSuccess(response: VotePostUseCase.Response) {
                    // Same pattern as liking: a response that reports no success becomes an Error
                    // with a fixed message.
                    if (response.success()) {
                        votePostStateStore.update(ActionStateChange.Done)
                    } else {
                        votePostStateStore.update(ActionStateChange.Error("Error while vote Post"))
                    }
                }

                override fun onError(message: String) {
                    votePostStateStore.update(ActionStateChange.Error(message))
                }
            },
        )
    }

    override fun onCleared() {
        // Clears the references to any running tasks before the ViewModel is torn down. The
        // follow, like, pin and vote calls keep no reference, so they are not covered here.
        refreshPostTask = null
        refreshCommentListTask = null
        loadCommunityTask = null

        super.onCleared()
    }
}
