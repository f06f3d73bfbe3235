/*
 * Merges the feed store's state and the owner's auth state into one nullable ScreenState for the
 * UI. Each emission from either source is cached in a field and triggers a full rebuild from both
 * cached values. The rebuild picks a pending web link first, then feed data when blocks exist,
 * then loading, error or empty based on the refresh state. The registration menu it builds holds
 * callbacks that dispatch registration events back into the same store.
 */
package feedstate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.auth.AuthState
import app.community.Community
import app.content13.ContentItem
import app.content13.RegisterState
import app.di3.ResourceIds
import app.feed.like.FeedState
import app.feed.like.NavAction
import app.feed4.MenuState
import app.feed4.ScreenState
import app.feed2.LocalizedString
import app.menu2.ActionOption
import app.menu2.ItemSelection
import app.registration.events.RegistrationEvent
import app.registration.menu.MenuRegistrationEventState
import app.action.FeedAction
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ResourceOrString
import app.resources.ButtonStyle

/**
 * As a MediatorLiveData it observes both sources only while it has active observers, and its value
 * stays unset until a source emits.
 */
class FeedStateLiveData(
    private val stateMachine: Store<FeedState, FeedAction>,
    ownerStateLiveData: LiveData<AuthState>
) : MediatorLiveData<ScreenState?>() {

    /**
     * Both caches start null, so a screen state built before the owner emits carries a null
     * ownerState.
     */
    private var latestState: FeedState? = null
    private var latestOwnerState: AuthState? = null

    /**
     * Either source may emit first; if the owner emits before any feed state, the rebuild
     * publishes null.
     */
    init {
        addSource(stateMachine.state) {
            setState(it as FeedState)
        }
        addSource(ownerStateLiveData) {
            setOwnerState(it)
        }
    }

    /**
     * Collects up to ten distinct communities, in list order, from the parents of posts, articles
     * and events that also have a site. Other item kinds and items lacking a parent or site are
     * skipped. Duplicates are found by parent id with a linear scan, so the first occurrence wins;
     * for example parents A, A, B give communities A and B.
     */
    private fun toCommunities(list: List<ContentItem>): List<Community> {
        val communities = mutableListOf<Community>()
        for (item in list) {
            val site = item.site
            val parent = when (item) {
                is ContentItem.Post -> item.publication.parent
                is ContentItem.Article -> item.publication.parent
                is ContentItem.Event -> item.publication.parent
                else -> null
            }
            if (parent != null && site != null) {
                val id = parent.id.id
                if (communities.none { it.id == id }) {
                    // Each community is marked as followed and takes the site id as its instance
                    // id; a missing thumbnail leaves url null.
                    communities.add(Community(
                        id = id,
                        title = LocalizedString(mapOf("" to parent.name)),
                        url = parent.thumbnail?.let { LocalizedString(mapOf("" to it)) },
                        isFollowing = true,
                        instanceId = site.id.id
                    ))
                }
            }
            // The check runs after every item, skipped ones included, so the loop stops right
            // after the tenth community is added and later items are never examined.
            if (communities.size >= 10) {
                break
            }
        }
        return communities
    }


    /**
     * Rebuilds the screen state from the cached fields and publishes it by assigning value, which
     * LiveData only allows on the main thread.
     */
    private fun updateUiState() {
        val state = latestState
        // A null state gives an empty list here; the null case itself is handled in the final
        // branch.
        val list = state?.blockListSnapshot ?: listOf()
        val navAction = state?.webLinkState

        // A request to open a web link takes precedence over data, loading and error states.
        val screenState = if (navAction is NavAction.OpenWebLink) {
            ScreenState.WebLink(navAction.acmeWebLink, navAction.url)
        } else if (state != null) {
            if (list.isNotEmpty()) {
                val communities = toCommunities(list)
                val ownerState = latestOwnerState
                // Paging, image sizing, menu and event registration states come from the store's
                // current state instead of the cached latestState; the cast expects a FeedState.
                val current = stateMachine.currentState as FeedState
                val moreLoadingState = current.loadMoreState
                val imageSizeLoadingState = current.imageSizeLoadingState
                val menuRegisterEventState = buildMenuState(current.menuRegistrationEventState)
                val eventRegisterStates = current.eventRegisterStates
                // Paging is offered only when a cursor exists and no new publications are waiting;
                // for example a cursor with newPublicationsCount 3 gives false, and a cursor with
                // 0 gives true.
                val canLoadMore = state.cursor != null && state.newPublicationsCount <= 0

                ScreenState.Data(
                    canLoadMore = canLoadMore,
                    blocks = list,
                    feedState = state,
                    ownerState = ownerState,
                    moreLoadingState = moreLoadingState,
                    menuRegisterEventState = menuRegisterEventState,
                    eventRegisterStates = eventRegisterStates,
                    communities = communities,
                    isImageRatioExperimentalEnabled = state.isImageRatioExperimentalEnabled,
                    isEmojiReactionAvailable = state.isEmojiReactionAvailable,
                    availableReactions = state.availableEmojiReactions,
                    imageSizeLoadingState = imageSizeLoadingState
                )
            } else if (state.refreshLoadState is SimpleLoadingState.Loading || state.imageSizeLoadingState is SimpleLoadingState.Loading) {
                // With no blocks, a refresh or image size load in progress shows the loading
                // skeleton.
                ScreenState.Loading()
            } else {
                // Otherwise, with no blocks, a failed refresh shows its error, an idle refresh
                // means an empty feed, and any other refresh state falls back to loading.
                when (val refresh = state.refreshLoadState) {
                    is SimpleLoadingState.Error -> ScreenState.Error(refresh.error)
                    is SimpleLoadingState.Idle -> ScreenState.Empty
                    else -> ScreenState.Loading()
                }
            }
        } else {
            // No feed state has arrived yet, so observers receive null.
            null
        }

        value = screenState
    }

    /**
     * An idle registration state closes the menu. A requested event opens a menu with going, not
     * going and not sure options in that order, and each option's closure captures the requested
     * event it will register.
     */
    private fun buildMenuState(registrationState: MenuRegistrationEventState): MenuState {
        return when (registrationState) {
            MenuRegistrationEventState.Idle -> MenuState.Closed
            is MenuRegistrationEventState.RequestedEvent -> MenuState.Open(
                menu = ItemSelection.Simple(
                    listOf(
                        ActionOption.Simple(
                            actionCallback = { sendGoing(registrationState) },
                            title = ResourceOrString.ofResource(ResourceIds.registerGoing),
                            iconResId = ButtonStyle.goingIcon
                        ),
                        ActionOption.Simple(
                            actionCallback = { sendNotGoing(registrationState) },
                            title = ResourceOrString.ofResource(ResourceIds.registerNotGoing),
                            iconResId = ButtonStyle.notGoingIcon
                        ),
                        ActionOption.Simple(
                            actionCallback = { sendNotSure(registrationState) },
                            title = ResourceOrString.ofResource(ResourceIds.registerNotSure),
                            iconResId = ButtonStyle.notSureIcon
                        )
                    )
                ),
                previousRegisterState = registrationState.previousRegisterState
            )
        }
    }

    /**
     * The three senders differ only in the new status; each carries the event identifier and the
     * status held when the menu was requested, and dispatches through the same store this class
     * observes.
     */
    private fun sendGoing(registrationState: MenuRegistrationEventState.RequestedEvent) {
        stateMachine.dispatchShared(
            RegistrationEvent.RequestRegisterEvent(
                newRegisterStatus = RegisterState.GOING,
                previousRegistrationStatus = registrationState.previousRegisterState,
                eventIdentifier = registrationState.eventIdentifier
            )
        )
    }

    private fun sendNotGoing(registrationState: MenuRegistrationEventState.RequestedEvent) {
        stateMachine.dispatchShared(
            RegistrationEvent.RequestRegisterEvent(
                newRegisterStatus = RegisterState.NOT_GOING,
                previousRegistrationStatus = registrationState.previousRegisterState,
                eventIdentifier = registrationState.eventIdentifier
            )
        )
    }

    private fun sendNotSure(registrationState: MenuRegistrationEventState.RequestedEvent) {
        stateMachine.dispatchShared(
            RegistrationEvent.RequestRegisterEvent(
                newRegisterStatus = RegisterState.NOT_SURE,
                previousRegistrationStatus = registrationState.previousRegisterState,
                eventIdentifier = registrationState.eventIdentifier
            )
        )
    }

    /**
     * Sets the new state
     */
    private fun setState(state: FeedState) {
        // The field must be stored first, because updateUiState reads latestState rather than this
        // argument.
        latestState = state
        updateUiState()
    }

    private fun setOwnerState(ownerState: AuthState?) {
        // Owner changes rebuild the whole screen state too, so Data picks up the new ownerState
        // without waiting for a feed update.
        latestOwnerState = ownerState
        updateUiState()
    }

}
