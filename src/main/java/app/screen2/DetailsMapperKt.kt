/*
 * Turns the store's page state and the signed-in owner into the `DetailsState` that the details
 * screen renders. When no owner is authenticated, it returns a loading body with the top bar and
 * idle navigation. Otherwise the store's screen level chooses between a full details state and a
 * finished state. `buildScreenState` picks the body by a fixed precedence, and `buildSharedItems`
 * turns the post's shares into rows. Every click lambda holds on to the store and dispatches a
 * `PostScreenAction`, so user input goes back through the store and comes out as a new state.
 */
package app.screen2

import app.auth.AuthState
import app.auth.Owner
import app.content13.ContentItem
import app.content13.ContentParent
import app.content13.Share
import app.core.getDisplayName
import app.di3.ResourceIds
import app.event.mapper.mapVisibilityStyle
import app.feed.content.UiClickableText
import app.zaltatra.NavigationLevel
import app.zaltatra.PostScreenAction
import app.zaltatra.PostSharedCommunitiesListState
import app.zaltatra.PostSharedCommunitiesStore
import app.zaltatra.ScreenLevel
import app.shared.community.UiSharedCommunity
import app.store3.SimpleLoadingState
import app.text.ImageContent
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.topbar.TopBarAction

/**
 * Builds the details state from the page state and the owner state
 */
internal fun buildDetailsState(
  store: PostSharedCommunitiesStore,
  state: PostSharedCommunitiesListState,
  ownerState: AuthState?
): DetailsState {
  // Any auth state other than `Authenticated`, including null before the auth source has emitted,
  // gives a null owner and takes the else branch.
  val owner = (ownerState as? AuthState.Authenticated)?.owner
  return if (owner != null) {
    // The `when` is used as a value, so it has to cover every `ScreenLevel` case.
    when (val level = state.screenLevel) {
      ScreenLevel.Details -> {
        DetailsState.Details(
          buildScreenState(store, state, owner),
          buildNavigationState(
            state,
            owner
          )
        )
      }

      is ScreenLevel.Finished -> {
        DetailsState.Finished(level.fromUp)
      }
    }
  } else {
    // With no owner, the top bar is still built, so Up and the loader work. Navigation stays Idle,
    // so nothing can open.
    DetailsState.Details(
      ScreenState.Loading(buildTopNavigation(store, state)),
      NavigationState.Idle
    )
  }
}

internal fun buildNavigationState(
  state: PostSharedCommunitiesListState,
  owner: Owner
): NavigationState {
  // The owner is needed here only to pair a clicked user id with the owner's organization id.
  return when (val level = state.navigationLevel) {
    NavigationLevel.Idle -> NavigationState.Idle
    is NavigationLevel.User -> NavigationState.User(
      level.userId,
      owner.organizationInfo.id
    )

    is NavigationLevel.Space -> {
      NavigationState.Space(
        level.spaceId
      )
    }
  }
}

internal fun buildScreenState(
  store: PostSharedCommunitiesStore,
  state: PostSharedCommunitiesListState,
  owner: Owner
): ScreenState {
  val post = state.post
  val loadingState = state.postLoadingState
  // The branch order sets precedence. An error wins even when a post is already held, and a held
  // post is shown while a reload is Loading. For example, Loading with a non-null post gives Data,
  // and its top bar shows the loader.
  return when {
    loadingState is SimpleLoadingState.Error -> ScreenState.Error(
      buildTopNavigation(store, state),
      loadingState.error
    )

    post != null -> ScreenState.Data(
      buildTopNavigation(store, state),
      buildSharedItems(store, post)
    )

    loadingState is SimpleLoadingState.Loading -> ScreenState.Loading(
      buildTopNavigation(store, state)
    )

    else -> ScreenState.Idle(
      buildTopNavigation(store, state)
    )
  }
}

/**
 * A null share list gives no rows. The filter drops the share whose target is the post's own
 * parent, so a post shared to two communities besides its parent yields two rows.
 */
private fun buildSharedItems(
  store: PostSharedCommunitiesStore,
  post: ContentItem.Post
): List<UiSharedCommunity> =
  (post.shares ?: emptyList())
    .filter { it.sharedTo.id != post.parent.id }
    .map { share ->
      val community = share.sharedTo
      // Only Community and Space targets carry a visibility; any other parent gets no privacy
      // style.
      val privacy = when (community) {
        is ContentParent.Community -> community.visibility
        is ContentParent.Space -> community.visibility
        else -> null
      }

      val image = ImageContent.WebImage(
        community.thumbnail ?: ""
      )

      val title = ResourceOrString.ofText(community.name)

      val memberName = share.sharedBy.getDisplayName()

      // The "shared by" line exists only when the sharer has a display name. Clicking the name
      // dispatches the sharer's id through `openItem`.
      val joinedText = if (memberName != null) {
        UiClickableText(
          ResourceOrString.ofResource(
            ResourceIds.sharedByMemberText,
            memberName
          ),
          ResourceOrString.ofText(memberName),
          {
            openItem(store, share)
          }
        )
      } else null

      val communityPrivacy =
        privacy?.mapVisibilityStyle()

      // The nested `id.id` unwraps to the plain String that `OnSpaceClicked` takes, for
      // communities as well as spaces.
      val spaceId = when (community) {
        is ContentParent.Community -> community.id.id
        is ContentParent.Space -> community.id.id
        else -> null
      }

      // Only targets with an id can be opened
      val clickAction: (() -> Unit)? = if (spaceId != null) {
        {
          openSpace(store, spaceId)
        }
      } else null

      UiSharedCommunity(
        image,
        title,
        joinedText,
        communityPrivacy,
        clickAction
      )
    }

private fun buildTopNavigation(
  store: PostSharedCommunitiesStore,
  state: PostSharedCommunitiesListState
): TopAppBarState.Regular {
  // Only the Loading state counts here, so an Error or a finished load shows no loader.
  val isLoading = state.postLoadingState is SimpleLoadingState.Loading
  val topTitle = ResourceOrString.ofResource(
    ResourceIds.topBarTitle
  )

  val navigation = NavigationIcon.Up(
    {
      dispatchBack(store)
    },
  )

  // The menu stays empty unless the post is loading, and then holds a single loader action.
  val menu = mutableListOf<TopBarAction>()
  if (isLoading) menu.add(
    TopBarAction.TopMenuLoader,
  )

  return TopAppBarState.Regular(
    menu,
    navigation,
    topTitle
  )
}

private fun openItem(store: PostSharedCommunitiesStore, share: Share) {
  // Only the sharer's unwrapped id is sent. The organization id is added later by
  // `buildNavigationState` from the owner.
  store.dispatch(PostScreenAction.OnUserClicked(share.sharedBy.id.id))
}

private fun openSpace(store: PostSharedCommunitiesStore, spaceId: String) {
  store.dispatch(PostScreenAction.OnSpaceClicked(spaceId))
}

private fun dispatchBack(store: PostSharedCommunitiesStore) {
  store.dispatch(PostScreenAction.OnUpPressed)
}
