package com.calvinor.android.features.post.ui.details

import actions.PostActionsBar
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import dialog.BottomSheetDialog
import ui.button.UiButton
import com.calvinor.android.features.social.userlike.ui.UserLikeListWidget
import comments.CommentsScope
import comments.commentItems
import comments.rememberCommentsScope
import app.post.ui.AlertDialog
import components.PostContent
import components.PostDetailsNavigation
import app.ui.error.GenericView
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import icons.AppIcon
import imageloading.ImageLoader
import markdown.Markdown
import app.menu2.MenuBottomSheetDialog
import modifiers.screenTag
import app.links.AppIntents
import app.links.TimeProvider
import platform.findActivity
import postcommand.PostCommand
import postdetails.PostDetailsArguments
import postdetails.PostDetailsScope
import app.view2.SwipeRefresh
import resourceitem.ResourceItemHeader
import resources.R
import screen.ScreenConfig
import screenstate.BottomBarState
import app.content4.DeleteConfirmationState
import screenstate.GlobalScreenState
import screenstate.PostTranslationState
import screenstate.ScreenState
import screenstate.SheetState
import sheetstate.BottomSheetProperties
import app.feed.items.Skeleton
import snackbar.UiSnackbarHost
import theme.DesignTheme
import topbar.TopBar
import uicommand.UiCommand
import uimodel.UiImage
import uimodel.UiText
import user.UserImageUrlBuilder
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import utils.ignore
import utils.noOp

@Composable
fun rememberPostDetailsScope(
    assistedFactory: PostDetailsViewModel.Factory,
    calviNorIntents: AppIntents,
    markdown: Markdown,
    languageProvider: LanguageProvider,
    dateTimeFormatProvider: DateTimeFormatProvider,
    imageLoader: ImageLoader,
    timeProvider: TimeProvider,
    userImageUrlBuilder: UserImageUrlBuilder,
    arguments: PostDetailsArguments,
    key: String = "PostDetails:${arguments.postId}",
): PostDetailsScope {
    // The key includes the post id, so each post gets its own ViewModel in the owner's store; two
    // screens for the same post id share one instance.
    val screenViewModel: PostDetailsViewModel = viewModel(
        key = key,
        factory = PostDetailsViewModel.provideFactory(assistedFactory, arguments),
    )

    // A new scope object is built on every recomposition of this function; state it holds must
    // live in the ViewModel or in remembered values.
    return object : PostDetailsScope {
        private val intents = calviNorIntents

        // Created on first read and then reused for the life of this scope object.
        override val config: ScreenConfig by lazy { ScreenConfig.create() }

        // Delegates to the collected State, so every read of state goes through the snapshot and
        // recomposes readers when the ViewModel emits.
        override val state: GlobalScreenState by screenViewModel.state.collectAsState()

        // The comments follow the post of the currently displayed content, if any.
        override val commentsScope: CommentsScope = rememberCommentsScope(
            languageProvider,
            dateTimeFormatProvider,
            imageLoader,
            timeProvider,
            userImageUrlBuilder,
            derivedStateOf {
                ((state as? GlobalScreenState.Details)?.screenState as? ScreenState.Content)?.post
            },
        )

        override val calviNorIntents: AppIntents
            get() = intents

        override fun onPostCommand(command: PostCommand) {
            screenViewModel.onPostCommand(command)
        }

        override fun onUiCommand(command: UiCommand) {
            screenViewModel.onUiCommand(command)
        }
    }
}

/**
 * Returns the scope it was given so callers can chain on it.
 */
@Composable
fun PostDetailsScreen(
    scope: PostDetailsScope,
    modifier: Modifier = Modifier,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
): PostDetailsScope {
    Scaffold(
        modifier = modifier,
        scaffoldState = scaffoldState,
        topBar = {
            val topBar = (scope.state as? GlobalScreenState.Details)?.screenState?.topBar
            if (topBar != null) {
                TopBar(uiModel = topBar)
            }
        },
        bottomBar = {
            val navigationBarsPadding = WindowInsets.navigationBars.asPaddingValues()
            val bottomBar = (scope.state as? GlobalScreenState.Details)?.screenState?.bottomBar
            if (bottomBar != null) {
                // The bottom inset is applied as padding here because the bar replaces the system
                // area handling; the background is drawn inside that padding.
                val bottomBarModifier = Modifier
                    .padding(
                        start = DesignTheme.dimensions.spacing.large,
                        end = DesignTheme.dimensions.spacing.large,
                        bottom = navigationBarsPadding.calculateBottomPadding(),
                    )
                    .background(DesignTheme.Colors.surface.main)
                when (bottomBar) {
                    is BottomBarState.Actions -> PostActionsBar(bottomBar.model, bottomBarModifier)
                    is BottomBarState.Loading ->
                        Box(modifier = bottomBarModifier) {
                            Skeleton(bottomBar.skeleton)
                        }
                }
            }
        },
        snackbarHost = { snackBarHostState ->
            val snackbar = (scope.state as? GlobalScreenState.Details)?.screenState?.snackbar
            if (snackbar != null) {
                UiSnackbarHost(snackBarHostState, snackbar)
            }
        },
    ) { paddingValues ->
        scope.PostDetailsGlobalScreen(Modifier.padding(paddingValues), scope.state)
    }

    return scope
}

@Composable
fun PostDetailsScope.PostDetailsGlobalScreen(
    modifier: Modifier = Modifier,
    globalScreenState: GlobalScreenState,
) {
    val context = LocalContext.current
    Box(
        modifier = modifier
            .background(DesignTheme.Colors.background)
            .screenTag("PostDetailsGlobalScreen"),
    ) {
        when (globalScreenState) {
            is GlobalScreenState.NotInitialized -> ignore("NOT INITIALIZED !")

            is GlobalScreenState.Finished -> findActivity(context)?.finish()

            is GlobalScreenState.Details -> {
                // The Box gives no layout order, so content and navigation overlay each other.
                PostDetailsGlobalScreenDetails(globalScreenState.screenState)
                // Navigation is composed after the details so its dialogs or effects sit on top of
                // the screen content.
                PostDetailsNavigation(this@PostDetailsGlobalScreen, globalScreenState.navigation)
            }
        }
    }
}

@Composable
fun PostDetailsScope.PostDetailsGlobalScreenDetails(screenState: ScreenState) {
    when (screenState) {
        is ScreenState.Content -> {
            // Keyed on Unit, so onDisplayed runs once while Content stays in composition; a new
            // Content value does not relaunch it unless the branch leaves composition first.
            LaunchedEffect(Unit) {
                screenState.onDisplayed()
            }

            SwipeRefresh(
                isRefreshing = screenState.refreshState.isRefreshing,
                onRefresh = { screenState.refreshState.onRefresh() },
            ) {
                PostDetailsScreenData(screenState)
            }
        }

        is ScreenState.Error ->
            PostDetailsGenericScreen(
                UiGeneric(
                    title = UiText.fromResource(R.string.post_details_error_title),
                    icon = UiIcon.Drawable(UiIcon.Style.Error, R.drawable.ic_error),
                    button = UiButton(
                        text = UiText.fromResource(R.string.post_details_error_action),
                        image = UiImage.Icon(AppIcon.Retry),
                        onClick = {},
                    ),
                ),
            )

        is ScreenState.Idle -> ignore("Legacy has not empty")

        is ScreenState.Loading -> Skeleton(screenState.skeleton)
    }
}

@Composable
fun PostDetailsScope.PostDetailsScreenData(
    screenState: ScreenState.Content,
    modifier: Modifier = Modifier.fillMaxSize(),
    listState: LazyListState = rememberLazyListState(),
) {
    // Shown on top of the content while isLoading, which stays composed underneath.
    if (screenState.isLoading) {
        LoadingDialog()
    }

    // Only one sheet can be open at a time because SheetState is a single value.
    when (val sheetState = screenState.sheetState) {
        is SheetState.Closed -> noOp()

        is SheetState.OpenMenu ->
            MenuBottomSheetDialog(
                menuItems = sheetState.menuItems,
                onItemClicked = sheetState.onItemClicked,
            )

        is SheetState.OpenLikeList ->
            BottomSheetDialog(true, sheetState.onDismissRequest, BottomSheetProperties(true)) {
                UserLikeListWidget(
                    entities = sheetState.entities,
                    loadNextPage = sheetState.loadNextPage,
                    onUserClick = sheetState.onUserClick,
                )
            }
    }

    // Composed after the sheet, so the delete dialog appears above an open sheet.
    when (val deleteConfirmationState = screenState.deleteConfirmationState) {
        is DeleteConfirmationState.Closed -> noOp()
        is DeleteConfirmationState.Open -> AlertDialog(deleteConfirmationState.dialog)
    }

    Column(modifier = modifier) {
        // Weight 1 lets the list take all height left in the Column.
        LazyColumn(modifier = Modifier.weight(1f), state = listState) {
            val header = screenState.header
            if (header != null) {
                item {
                    ResourceItemHeader(
                        header,
                        Modifier.padding(
                            horizontal = DesignTheme.dimensions.spacing.medium,
                            vertical = DesignTheme.dimensions.spacing.medium,
                        ),
                    )
                }
            }

            // Always added; TranslationItem draws nothing unless the translation is Displayed.
            item {
                TranslationItem(screenState.translation)
            }

            item {
                PostContent(this@PostDetailsScreenData, screenState.content)
            }

            // Comments come from commentsScope, which follows the post of the current Content
            // state, not from screenState.
            commentItems(commentsScope)

            // Trailing spacer so the last comment can scroll above the navigation bar.
            item {
                Spacer(modifier = Modifier.navigationBarsPadding())
            }
        }
    }
}

@Composable
fun TranslationItem(postTranslationState: PostTranslationState) {
    val context = LocalContext.current

    if (postTranslationState is PostTranslationState.Displayed) {
        Row(
            modifier = Modifier
                .defaultMinSize(minHeight = DesignTheme.dimensions.sizes.medium)
                .padding(start = DesignTheme.dimensions.spacing.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_translation),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.width(DesignTheme.dimensions.spacing.small))
            // onClick is optional on the text; a tap with no handler does nothing.
            ClickableText(
                text = postTranslationState.text.toAnnotatedString(
                    context,
                    DesignTheme.Colors.text.main,
                    DesignTheme.Colors.accent.main,
                ),
                onClick = { postTranslationState.text.onClick?.invoke() },
            )
        }
    } else {
        ignore("nothing to show")
    }
}

@Composable
fun PostDetailsGenericScreen(uiGeneric: UiGeneric) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        GenericView(uiModel = uiGeneric)
    }
}

@Composable
fun LoadingDialog() {
    // Both dismissal paths are off and onDismissRequest is empty, so the dialog leaves only when
    // the caller stops composing it.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        ),
    ) {
        CircularProgressIndicator()
    }
}
