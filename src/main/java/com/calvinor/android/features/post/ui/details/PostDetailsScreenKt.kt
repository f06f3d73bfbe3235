/*
 * Builds the Compose UI for one post's details screen from a view model's screen state.
 * rememberPostDetailsScope gets the view model for the post, collects its state flow, derives a
 * comments flow from it, and wraps all of these in a PostDetailsScope whose dispatch calls go to
 * the view model. PostDetailsScreen reads that scope's state once per composition and fills a
 * Scaffold's top bar, bottom action bar, snackbar and body from it. The body branches on the
 * ScreenState variant, and only Data shows the post list, dialogs, sheets and navigation.
 */
package com.calvinor.android.features.post.ui.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.content4.CommentsState
import app.content4.ContentState
import app.content4.DeleteConfirmationState
import app.content4.ScreenState
import app.content4.SheetState2
import app.content4.TranslationState
import app.comment.ui.CommentScope
import app.comment.ui.rememberCommentScope
import app.comment.ui.sectionCommentWidget
import kotlinx.coroutines.flow.map
import app.feed.action.PostAction
import app.feed.content.ListItemHeader
import app.feed.item.Content
import app.feed.item.SocialInfoComponent
import app.feed.items.skeleton
import app.files.FileOpenResult
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.links.AppIntents
import app.links.CalviNorIntents
import app.links.TimeProvider
import app.markdown.MarkdownRenderer
import app.menu2.MenuBottomSheetDialog
import app.message.ErrorMessages
import app.post.ui.HandleNavigation
import app.post.ui.UiPostContent
import app.post.ui.showAlert
import app.result3.UserNameFormatter
import app.text.ResourceOrString
import app.text.resolve
import app.topbar.TopNavigation
import app.ui.error.GenericView
import app.ui.error.UiGeneric
import app.view2.SwipeRefresh
import app.ui.modifiers.testTag as screenTag
import coil.ImageLoader
import postdetails.PostArguments
import postdetails.PostDetailsScope
import resources.R
import snackbar.SnackbarAction
import ui.resourceitem.ResourceItemAttachmentGallery
import ui.theme.DesignSystemTheme

/**
 * Takes the activity's injected helpers, with which the comments' rows are drawn (app.comment.ui's
 * comment scope, following the screen state's comments); the post's navigation dispatches through
 * the scope and opens its screens through its intents.
 */
@Composable
internal fun rememberPostDetailsScope(
    assistedFactory: PostDetailsViewModel.AssistedFactory,
    calviNorIntents: CalviNorIntents,
    markdown: MarkdownRenderer,
    languageProvider: LanguageProvider,
    dateTimeFormatProvider: DateTimeFormatProvider,
    imageLoader: ImageLoader,
    timeProvider: TimeProvider,
    userImageUrlBuilder: UserNameFormatter,
    arguments: PostArguments,
    key: String = "PostDetails:${arguments.postId}",
): PostDetailsScope {
    // viewModel reuses any instance already stored under this key in the current
    // ViewModelStoreOwner, so the factory and arguments only matter the first time; the default
    // key embeds postId, so two posts get separate view models.
    val screenViewModel: PostDetailsViewModel = viewModel(
        key = key,
        factory = PostDetailsViewModel.provideFactory(assistedFactory, arguments),
    )

    // uiState builds a new flow on each read, so it is read once per view model.
    val uiState = remember(screenViewModel) { screenViewModel.uiState }
    // Delegating through collectAsState makes each read of screenState, including the state getter
    // below, a read of the latest emission that also subscribes the reader to recomposition.
    val screenState by uiState.collectAsState()
    // Any state that is not Data, such as Loading, Error or Idle, is mapped to
    // CommentsState.Loading, so the comment section always has a value; remembering on uiState
    // keeps the mapped flow stable across recompositions.
    val comments = rememberCommentScope(
        languageProvider, dateTimeFormatProvider, imageLoader, timeProvider, userImageUrlBuilder,
        remember(uiState) { uiState.map { (it as? ScreenState.Data)?.commentsState ?: CommentsState.Loading } },
    )

    // A new scope object is built on each recomposition, but its state getter reads the delegated
    // screenState, so callers see the current value rather than a copy.
    return object : PostDetailsScope {
        override val state: ScreenState? get() = screenState

        override val commentScope: CommentScope = comments

        // Post actions and file-open results go to two different view model entry points,
        // dispatchCommand and dispatchAction.
        override fun dispatch(action: PostAction) {
            screenViewModel.dispatchCommand(action)
        }

        override fun dispatchFileOpenResult(result: FileOpenResult) {
            screenViewModel.dispatchAction(result)
        }

        // Returns the injected intents unchanged.
        override fun intents(): AppIntents = calviNorIntents
    }
}

/**
 * Returns the same scope it was given, after composing the screen around it.
 */
@Composable
internal fun PostDetailsScreen(
    scope: PostDetailsScope,
    languageProvider: LanguageProvider? = null,
    modifier: Modifier = Modifier,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
): PostDetailsScope {
    // Read once so that every Scaffold slot below works from the same state snapshot; a null state
    // leaves the top bar, bottom bar, snackbar and body empty.
    val state = scope.state
    Scaffold(
        modifier = modifier,
        scaffoldState = scaffoldState,
        topBar = {
            if (state != null) {
                // The top bar comes entirely from the state's uiTopNavigation.
                TopNavigation(uiTopNavigation = state.uiTopNavigation)
            }
        },
        bottomBar = {
            val navigationBarsPadding = WindowInsets.navigationBars.asPaddingValues()
            val bottomBar = state?.uiSocialActionState
            if (bottomBar != null) {
                // The bottom inset of the navigation bar is applied as padding inside the bar's
                // background, so the background extends behind the system bar while the actions
                // stay above it.
                val bottomBarModifier = Modifier
                    .background(DesignSystemTheme.colors.background.main)
                    .padding(
                        start = DesignSystemTheme.dimensions.spacing.large,
                        end = DesignSystemTheme.dimensions.spacing.large,
                        bottom = navigationBarsPadding.calculateBottomPadding(),
                    )
                // Data shows the real action row, and Loading keeps the bar's space filled with a
                // skeleton placeholder until actions arrive.
                when (bottomBar) {
                    is ContentState.Data -> PostActionsBar(bottomBar.value, bottomBarModifier)
                    is ContentState.Loading ->
                        Box(modifier = bottomBarModifier) {
                            skeleton(bottomBar.skeleton)
                        }
                }
            }
        },
        snackbarHost = { snackBarHostState ->
            val snackbar = state?.uiSnackbar ?: (state as? ScreenState.Data)?.errorMessage
            if (snackbar != null) {
                // The snackbar host state is passed through, so SnackbarAction is what shows the
                // message.
                SnackbarAction(snackBarHostState, snackbar)
            }
        },
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .background(DesignSystemTheme.colors.background.main)
                .screenTag("PostDetailsGlobalScreen"),
        ) {
            // The body is drawn for every non-null state, and its variant is chosen inside
            // PostDetailsGlobalScreenDetails.
            if (state != null) {
                PostDetailsGlobalScreenDetails(state, scope.commentScope)
            }
            if (state is ScreenState.Data) {
                // Navigation requests are only handled while the state is Data, because only Data
                // carries a navigationState.
                scope.HandleNavigation(state.navigationState)
            }
        }
    }

    return scope
}

/**
 * Maps each ScreenState variant to content: Data gets a refreshable list, Error a centred generic
 * message, Loading a skeleton and Idle nothing.
 */
@Composable
internal fun PostDetailsGlobalScreenDetails(screenState: ScreenState, commentScope: CommentScope) {
    when (screenState) {
        is ScreenState.Data -> {
            // Keyed on Unit, so onDisplayed runs once while Data stays in composition; a new
            // Data value does not relaunch it unless the branch leaves composition first.
            LaunchedEffect(Unit) {
                screenState.onDisplayed()
            }

            // The refresh indicator and its callback both come from the state's uiPullRefresh, so
            // ending a refresh depends on the view model emitting isRefreshing = false.
            SwipeRefresh(
                refreshing = screenState.uiPullRefresh.isRefreshing,
                onRefresh = screenState.uiPullRefresh.action,
            ) {
                PostDetailsScreenData(screenState, commentScope)
            }
        }

        is ScreenState.Error ->
            PostDetailsGenericScreen(
                UiGeneric(
                    title = ResourceOrString.ofResource(R.string.post_details_error_title),
                    subtitle = ResourceOrString.ofText(ErrorMessages.resolveText(screenState.error, LocalContext.current)),
                ),
            )

        is ScreenState.Idle -> Unit

        is ScreenState.Loading -> skeleton(screenState.loadingIndicator)
    }
}

/**
 * Composes any open sheet or dialog first and then the scrolling list of header, translation, post
 * body, comments and bottom spacer, in that order.
 */
@Composable
internal fun PostDetailsScreenData(
    screenState: ScreenState.Data,
    commentScope: CommentScope,
    modifier: Modifier = Modifier.fillMaxSize(),
    listState: LazyListState = rememberLazyListState(),
) {
    // Only one sheet can be open at a time because SheetState2 is a single value. The like list
    // waits for its widget.
    when (val sheetState = screenState.uiBottomSheetState) {
        is SheetState2.OpenMenu ->
            MenuBottomSheetDialog(
                menu = sheetState.menu,
                onDismiss = sheetState.onDismiss,
            )

        else -> Unit
    }

    // A delete confirmation is shown only while the state holds OpenDeleteConfirmation; moving
    // back to Closed stops showing it.
    when (val deleteConfirmationState = screenState.uiDialogState) {
        is DeleteConfirmationState.Closed -> Unit
        is DeleteConfirmationState.OpenDeleteConfirmation -> showAlert(deleteConfirmationState.alert)
    }

    Column(modifier = modifier) {
        // weight(1f) gives the list all the height left in the column, which keeps the lazy list's
        // height bounded.
        LazyColumn(modifier = Modifier.weight(1f), state = listState) {
            val header = screenState.header
            // The header row is added only when the state has one, so the list can start directly
            // with the translation item.
            if (header != null) {
                item {
                    ListItemHeader(
                        header,
                        Modifier.padding(
                            horizontal = DesignSystemTheme.dimensions.spacing.medium,
                            vertical = DesignSystemTheme.dimensions.spacing.medium,
                        ),
                    )
                }
            }

            item {
                // This item is always added, but it composes nothing unless translation is
                // Displayed.
                TranslationItem(screenState.postTranslationState)
            }

            item {
                PostContent(screenState.postContent)
            }

            // The relevant comments first, then the others.
            sectionCommentWidget(commentScope)

            // Trailing spacer so the last item can scroll above the navigation bar.
            item {
                Spacer(modifier = Modifier.navigationBarsPadding())
            }
        }
    }
}

/**
 * The post's title, event date, text and social information; a null field shows nothing.
 */
@Composable
internal fun PostContent(postContent: UiPostContent) {
    val context = LocalContext.current
    val padding = Modifier.padding(horizontal = DesignSystemTheme.dimensions.spacing.medium)
    Column(verticalArrangement = Arrangement.Top) {
        // An attachment gallery, when present, is drawn above the date and title without the
        // horizontal padding the text rows use.
        postContent.mediaAttachment?.galleryItems?.let { ResourceItemAttachmentGallery(it) }
        postContent.eventDate?.let {
            Text(it.resolve(context), padding, style = DesignSystemTheme.typography.caption)
        }
        postContent.title?.let {
            // Titles are cut off after two lines.
            Text(it.resolve(context), padding, maxLines = 2, style = DesignSystemTheme.typography.title)
        }
        // The excerpt text is used as-is, unlike the date and title, which are resolved through
        // the context.
        postContent.excerpt?.text?.let {
            Text(it, padding)
        }
        postContent.socialInfo?.let {
            SocialInfoComponent(it, padding)
        }
    }
}

/**
 * The post's social actions, in the bar's order; an action without a callback is shown disabled,
 * a selected one (a given like or vote) in the primary colour.
 */
@Composable
internal fun PostActionsBar(content: Content, modifier: Modifier = Modifier) {
    // Needed to resolve each action's label resource into a string.
    val context = LocalContext.current
    // SpaceBetween spreads the buttons across the full width, with the first and last at the
    // edges.
    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        // One TextButton per action, in list order; an empty actions list leaves an empty row.
        content.actions.forEach { action ->
            TextButton(onClick = { action.onClick?.invoke() }, enabled = action.onClick != null) {
                Text(
                    text = action.text.resolve(context),
                    color = if (action.isSelected) {
                        DesignSystemTheme.Palette.primary.strong
                    } else {
                        DesignSystemTheme.colors.dark.main
                    },
                )
            }
        }
    }
}

/**
 * Shows a single padded clickable line for the translation state and nothing for any other state.
 */
@Composable
internal fun TranslationItem(postTranslationState: TranslationState) {
    // Passed to buildAnnotated so the text's resources can be resolved.
    val context = LocalContext.current

    if (postTranslationState is TranslationState.Displayed) {
        // The clickable part runs the text's own onClick; a text without one is only recoloured.
        Text(
            text = postTranslationState.uiClickableText.buildAnnotated(
                context,
                DesignSystemTheme.colors.dark.main,
                DesignSystemTheme.Palette.primary.strong,
            ),
            modifier = Modifier.padding(start = DesignSystemTheme.dimensions.spacing.medium),
        )
    }
}

/**
 * Centres the generic view vertically and horizontally in the whole available area.
 */
@Composable
internal fun PostDetailsGenericScreen(uiGeneric: UiGeneric) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        GenericView(uiGeneric = uiGeneric)
    }
}
