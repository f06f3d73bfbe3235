/*
 * Shows a paged list of the users who liked an entity as Compose UI driven by a UserListStore.
 * UserLikeListWidgetScoped gets a UserListViewModel keyed by the entity id and sends it an Init
 * intent. It then wraps the view model in a store whose state follows the view model's LiveData
 * and runs the caller's content with that store as receiver. UserLikeListWidget reads the store
 * state and builds a lazy column: a title, then a spinner, user rows or a retry panel depending on
 * the state variant. Scrolling, row taps and retry buttons go back to the store as LoadNextPage,
 * SelectUser and Retry intents.
 */
package com.calvinor.android.features.social.userlike.ui

import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import ui.button.UiButton
import generic.GenericViewGroup
import app.ui.error.UiGeneric
import generic.UiIllustration
import helpers.itemIf
import helpers.log
import icons.AppIcons
import app.compose.lazy.VisibleItemCallback
import lazylist.observeVisibleItems
import app.store3.SimpleLoadingState
import resources.R
import app.text.ResourceOrString
import text.UiImage
import text.resolve
import ui.theme.DesignSystemTheme
import user.User
import userlist.UserListStore
import userlist.UserListViewModel
import userlist.UserListIntent
import userlistmodel.EntityType
import userlistmodel.UserLikeListQuery
import userliststate.UserListState

@Composable
fun UserItem(
    modifier: Modifier = Modifier,
    user: User,
    onClick: () -> Unit
) {
    // Holds the classic view once the factory has created it, so the effect below can reach it; it
    // is null until the factory runs, and assigning it there relaunches the effect.
    var userView by remember { mutableStateOf<UserView?>(null) }
    // Rebinds the already created view when the user changes.
    LaunchedEffect(userView, user) {
        // The null-safe call makes the first launch, before the factory has run, do nothing; later
        // launches rebind the same view instead of creating a new one.
        userView?.bind(user)
    }
    AndroidView(
        factory = { context ->
            UserView.create(context).apply {
                // Full width and content height, so each row spans the list and sizes itself to
                // the view.
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                userView = this
                // Binds at creation so the first frame already shows the user, before the effect
                // gets a chance to run.
                bind(user)
                listener =
                    object : UserView.UserClickListener {
                        // The user passed in by the view is not forwarded; the caller's lambda
                        // already closes over the user it needs.
                        override fun onUserClicked(user: User) {
                            onClick()
                        }
                    }
            }
        },
        modifier = modifier
    )
}

@Composable
fun UserLikeListGenericScreen(
    uiGeneric: UiGeneric
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Draws the given title, illustration and button centred in a full-size column.
        GenericViewGroup(state = uiGeneric)
    }
}

@Composable
fun UserLikeListScreenLoading() {
    // Shared by the first-load state and the next-page footer, so both show the same small 20 dp
    // grey spinner.
    Box(
        modifier = Modifier.padding(DesignSystemTheme.dimensions.spacing.medium).fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = DesignSystemTheme.Base.colors.grey,
            strokeWidth = 2.dp
        )
    }
}

@Composable
fun UserListStore.UserLikeListWidget(
    modifier: Modifier = Modifier
) {
    // Needed to turn the title string resource into text for Text.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // Asks for the next page whenever the visible-item callback fires.
    val scrollCallback = VisibleItemCallback { _, _ ->
        dispatch(UserListIntent.LoadNextPage)
    }
    // Uses the composition's coroutine scope, so observation stops when the widget leaves
    // composition; LoadNextPage is dispatched here without checking the current state.
    listState.observeVisibleItems(scope, callback = scrollCallback)
    // Copied into a local so the when below can smart-cast it, which a delegated interface
    // property does not allow.
    val viewState = state
    // A null state draws nothing at all, not even the title.
    if (viewState != null) {
        Box(modifier = modifier) {
            LazyColumn(
                modifier = Modifier.fillMaxWidth()
                    .padding(vertical = DesignSystemTheme.dimensions.spacing.large),
                state = listState
            ) {
                // The title is always the first item, whichever state branch follows.
                item {
                    Text(
                        text = ResourceOrString.fromRes(R.string.user_like_list_title).resolve(context),
                        modifier = Modifier.padding(DesignSystemTheme.dimensions.spacing.medium),
                        style = DesignSystemTheme.typography.body
                    )
                }
                when (viewState) {
                    is UserListState.NotInitialized -> {
                        // Nothing is added here, so the list shows only the title.
                        log("NOT INITIALIZED !")
                    }
                    is UserListState.Loading -> item { UserLikeListScreenLoading() }
                    is UserListState.Success -> {
                        // One row per user in list order; tapping a row sends SelectUser with that
                        // row's user.
                        items(viewState.users) { user ->
                            UserItem(
                                modifier = Modifier.padding(vertical = DesignSystemTheme.dimensions.spacing.small),
                                user = user,
                                onClick = {
                                    dispatch(UserListIntent.SelectUser(user))
                                }
                            )
                        }
                        // While a further page loads, the users already loaded stay visible and a
                        // spinner is appended after them.
                        itemIf(viewState.loadingState is SimpleLoadingState.Loading) {
                            UserLikeListScreenLoading()
                        }
                        // A failed page keeps the loaded users and appends a retry panel below
                        // them instead of replacing the list.
                        itemIf(viewState.loadingState is SimpleLoadingState.Error) {
                            UserLikeListGenericScreen(
                                UiGeneric(
                                    title = ResourceOrString.fromRes(R.string.user_like_list_error_title),
                                    illustration = UiIllustration.Drawable(
                                        UiIllustration.Size.L,
                                        R.drawable.illustration_error
                                    ),
                                    button = UiButton(
                                        text = ResourceOrString.fromRes(R.string.user_like_list_retry),
                                        icon = UiImage.Icon(AppIcons.Refresh),
                                        onClick = { dispatch(UserListIntent.Retry) }
                                    )
                                )
                            )
                        }
                    }
                    is UserListState.Error -> {
                        // A failure with no usable result shows the same retry panel under the
                        // title, with no user rows.
                        item {
                            UserLikeListGenericScreen(
                                UiGeneric(
                                    title = ResourceOrString.fromRes(R.string.user_like_list_error_title),
                                    illustration = UiIllustration.Drawable(
                                        UiIllustration.Size.L,
                                        R.drawable.illustration_error
                                    ),
                                    button = UiButton(
                                        text = ResourceOrString.fromRes(R.string.user_like_list_retry),
                                        icon = UiImage.Icon(AppIcons.Refresh),
                                        onClick = { dispatch(UserListIntent.Retry) }
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun UserLikeListWidgetScoped(
    content: @Composable UserListStore.() -> Unit = {},
    entityId: String,
    entityType: EntityType,
    forceRefresh: Boolean = false
) {
    // The key includes the entity id, so each entity gets its own view model from the same owner,
    // for example "UserLikeListViewModel:42".
    val viewModel =
        viewModel<UserListViewModel>(key = "UserLikeListViewModel:$entityId")
    // Init is resent only when entityId changes; a change to entityType or forceRefresh alone does
    // not dispatch it again.
    LaunchedEffect(entityId) {
        viewModel.dispatch(UserListIntent.Init(UserLikeListQuery(entityId, entityType), forceRefresh = forceRefresh))
    }
    // The adapter lets content work against the store interface: state mirrors the LiveData as
    // Compose state and dispatch forwards every intent unchanged.
    val store = object : UserListStore {
        override val state: UserListState? by viewModel.state.observeAsState()

        override fun dispatch(command: UserListIntent) {
            viewModel.dispatch(command = command)
        }
    }
    // The default content is empty, so nothing appears unless the caller passes a body such as
    // UserLikeListWidget.
    store.content()
}
