/*
 * Renders the assignment list tab from the view model's observed ui state. It shows a
 * pull-to-refresh lazy list with an optional sticky search header, then a skeleton, an empty view,
 * an error view or enrollment rows, depending on which state variant is current. User actions and
 * display notices go back to the view model only as events through onEvent. A pending navigation
 * state starts an activity and is then acknowledged with an event. When the data state carries a
 * menu filter state, a bottom sheet is composed that shows either a skeleton or a list of
 * selectable options.
 */
package assignmentlist

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import analytics3.AnalyticsScreen2
import android.webkit.URLUtil
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheetProperties
import app.enrollment.list.SearchEvent2
import app.feed.items.FeedItem
import app.feed.items.skeleton
import app.helpers.ErrorUtils
import app.journey.EnrollmentSelector
import app.screen.LoginResult
import app.screen.MenuFilterState
import app.screen.NavigationState
import app.screen.UiAssignedEnrollmentItem
import app.screen.UiEnrollmentState
import app.screen.UiSearchHeader
import app.searchfield.ButtonPriority
import app.searchfield.SearchFieldHeader
import app.text.AvatarSize
import app.text.ImageContent
import app.text.resolve
import app.topbar.TopNavigation
import app.ui.chip.Chip
import app.ui.chip.UiChip
import app.ui.error.EmptyView
import app.ui.error.ErrorView
import app.ui.error.GenericView
import app.ui.modifiers.clickableWithRipple
import app.ui.selectable.SelectableItem
import app.view2.SwipeRefresh
import assignmentevent.AssignmentListEvent
import com.calvinor.android.R
import com.calvinor.android.features.journeys.screen.enrollmentItemDetails.EnrollmentItemDetailsActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import dialog.showBottomSheet
import enrollment.EnrollmentItemOrigin
import journeys.skeleton.AssignmentsSkeleton
import scrolling.HandleScrollEvents
import snackbar.SnackbarAction
import theme.AppTheme
import ui.avatar.Avatar

/**
 * Entry composable for the tab. The ExperimentalFoundationApi opt-in is needed for stickyHeader.
 * The list state comes from the caller, so the scroll position lives outside this function and
 * survives its recompositions.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun AssignmentListTab(
    viewModel: AssignmentListViewModel,
    listState: LazyListState,
) {
    val context = LocalContext.current
    // observeAsState yields null until the LiveData holds a value, which is why every read of
    // uiState below goes through a safe call or a null branch.
    val uiState by viewModel.uiState.observeAsState()

    // Scroll requests from the view model are applied to the caller's list state, and
    // ScrollEventHandled is sent back once each one has been dealt with.
    listState.HandleScrollEvents(
        events = viewModel.scrollEvents,
        onEventHandled = { viewModel.onEvent(AssignmentListEvent.ScrollEventHandled) },
    )

    // Navigation is read before the Scaffold, so a pending request is handled whatever list
    // content is shown.
    val navigation = uiState?.navigationState
    if (navigation != null) {
        HandleNavigation(context, viewModel, navigation)
    }

    Scaffold(
        contentWindowInsets = WindowInsets.systemBars,
        scaffoldState = rememberScaffoldState(),
        snackbarHost = { snackBarHostState ->
            val state = uiState as? UiEnrollmentState.Data

            if (state != null) {
                // A snackbar appears only when the state is Data and carries a non-null
                // errorMessage; every other variant leaves the host empty.
                val snackBarMessage = state.errorMessage
                if (snackBarMessage != null) {
                    SnackbarAction(snackBarHostState, snackBarMessage)
                }
            }
        },

        ) { contentPadding ->

        val state = uiState as? UiEnrollmentState.Data

        // The filter sheet is composed only from the Data variant, and only while that state holds
        // a menu filter state.
        state?.menuFilterState?.let { menuFilter ->
            MenuFilter(viewModel, menuFilter)
        }

        // A null state or a false flag both give false, so the refresh indicator is shown only
        // when a state exists and says it is initially loading.
        val isLoading = uiState?.isInitialLoading == true

        // Pulling down sends RequestRefresh; the indicator stops only when a new state clears
        // isInitialLoading.
        SwipeRefresh(
            refreshing = isLoading,
            onRefresh = { viewModel.onEvent(SearchEvent2.RequestRefresh) },
        ) {
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(bottom = contentPadding.calculateBottomPadding()),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.spacing.small),
                horizontalAlignment = Alignment.Start,
            ) {
                // The header is read from the common state, so it stays pinned above any variant
                // that provides one, including loading, empty and error.
                uiState?.searchHeader?.let { header ->
                    stickyHeader {
                        SearchHeader(viewModel = viewModel, header = header)
                    }
                }

                when (val listContent = uiState) {
                    // With no state yet, nothing is added to the list, not even a header, because
                    // the header also comes from the null state.
                    null -> ErrorUtils.noOp()

                    is UiEnrollmentState.Loading -> {
                        item {
                            AssignmentsSkeleton(listContent.loadingIndicator)
                        }
                    }

                    is UiEnrollmentState.Empty -> {
                        // This event is sent while the list content is being built, so it goes out
                        // again each time this branch is rebuilt, not once per state.
                        viewModel.onEvent(SearchEvent2.OnEmptyDisplayed)
                        item {
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                EmptyView(uiEmpty = listContent.emptyView)
                            }
                        }
                    }

                    is UiEnrollmentState.Data -> {
                        viewModel.onEvent(SearchEvent2.OnDataDisplayed)
                        // An optional banner sits above the rows, so a data state can show rows
                        // and an empty or error notice at the same time.
                        listContent.emptyOrErrorView?.let { banner ->
                            item {
                                GenericView(uiGeneric = banner)
                            }
                        }

                        val enrollments = listContent.items

                        // Compose requires these keys to be unique within the list, so two rows
                        // sharing an id would clash. contentType groups rows by their runtime
                        // class name for composition reuse.
                        items(
                            items = enrollments,
                            key = { enrollment -> enrollment.id },
                            contentType = { enrollment -> enrollment.javaClass.simpleName },
                        ) { enrollment ->
                            AssignedEnrollmentItem(enrollment)
                            // The divider is emitted inside each row's item, so the last row is
                            // also followed by one.
                            Divider(color = AppTheme.colors.divider)
                        }

                        // When more items are being fetched, a skeleton row is appended after the
                        // real rows, built from the same action object.
                        if (listContent.moreLoadingAction != null) {
                            item {
                                AssignmentsSkeleton(listContent.moreLoadingAction)
                            }
                        }

                    }

                    is UiEnrollmentState.Error -> {
                        // Like the empty and data branches, this notice is sent from list building
                        // and may repeat on each rebuild.
                        viewModel.onEvent(SearchEvent2.OnErrorDisplayed)
                        item {
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                ErrorView(uiError = listContent.errorState)
                            }
                        }
                    }
                }
            }
        }
    }

}



/**
 * Draws one assignment row with three stacked parts: a title line with an optional status chip, an
 * optional journey title, and an author line with avatar, name and optional date.
 */
@Composable
private fun AssignedEnrollmentItem(item: UiAssignedEnrollmentItem) {
    val context = LocalContext.current

    // The whole row is the click target, and a click runs the item's own callback rather than
    // sending an event to the view model.
    Row(
        modifier = Modifier
            .clickableWithRipple(onClick = { item.actionCallback() })
            .padding(vertical = AppTheme.dimensions.spacing.small)
            .fillMaxWidth()
    ) {
        Column {
            // Fixed line height keeps the row aligned even when the title is absent and only the
            // chip is drawn.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppTheme.dimensions.sizes.lineHeight),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title takes the weighted remaining width and is cut to one ellipsized line,
                // so the chip after it keeps its space.
                item.title?.let { title ->
                    Text(
                        text = title.resolve(context),
                        modifier = Modifier.weight(1f),
                        color = AppTheme.colors.textPrimary,
                        lineHeight = 20.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.title,
                    )
                }
                // The spacer is drawn only with the chip, so a row without a status has no
                // trailing gap.
                item.status?.let { status ->
                    Spacer(modifier = Modifier.width(AppTheme.dimensions.spacing.small))
                    Chip(uiChip = UiChip(text = status.label))
                }
            }
            Spacer(modifier = Modifier.size(AppTheme.dimensions.spacing.medium))
            item.journeyTitle?.let { description ->
                Text(
                    text = description.resolve(context),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(AppTheme.dimensions.sizes.lineHeight),
                    color = AppTheme.colors.textSecondary,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.body,
                )
            }
            // The author line is always drawn; only its picture and date are optional.
            item.endUser.let { author ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(AppTheme.dimensions.sizes.lineHeight),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    val pictureUrl = author.profilePictureUrl
                    // A missing picture url passes null to the avatar instead of an image.
                    Avatar(pictureUrl?.let { url -> ImageContent.WebImage(url) }, AvatarSize.THUMBNAIL)
                    Spacer(modifier = Modifier.size(12.dp))
                    Text(
                        text = buildAnnotatedString {
                            withStyle(
                                AppTheme.typography.caption.toSpanStyle()
                                    .copy(color = AppTheme.colors.textPrimary)
                            ) {
                                append(author.fullName)
                            }
                            // The name is always appended in caption style. With a date, the text
                            // reads "name • date", with the separator and date in the secondary
                            // body style; without one, it is the name alone.
                            if (item.date != null) {
                                withStyle(
                                    AppTheme.typography.body.toSpanStyle()
                                        .copy(color = AppTheme.colors.textSecondary)
                                ) {
                                    append(" \u2022 ")
                                    append(item.date)
                                }
                            }
                        },
                        lineHeight = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}



/**
 * Acts on the current navigation request. Idle does nothing. An open request starts one activity
 * per distinct request value, because LaunchedEffect is keyed on it, so recompositions with the
 * same value do not relaunch.
 */
@Composable
private fun HandleNavigation(context: Context, viewModel: AssignmentListViewModel, navigation: NavigationState) {
    when (navigation) {
        NavigationState.Idle -> ErrorUtils.noOp()

        is NavigationState.OpenEnrollmentItem -> LaunchedEffect(navigation) {
            // Links to a web page open in the web view, anything else in the item details screen
            val deeplink = webUrlOrNull(navigation.enrollmentItemUrl)
            // The details screen is reached by enrollment id, with the assignment origin and the
            // item id taken from the request.
            context.startActivity(
                deeplink?.let { link ->
                    WebpagesActivity.createIntent(context, AnalyticsScreen2.NONE, link)
                } ?: EnrollmentItemDetailsActivity.createIntent(
                    context = context,
                    enrollmentIdentifier = EnrollmentSelector.ById(navigation.enrollmentId),
                    enrollmentItemId = navigation.enrollmentItemId,
                    enrollmentItemOrigin = EnrollmentItemOrigin.ASSIGNMENT
                )
            )
            // Reported after startActivity so the view model can clear the pending navigation.
            viewModel.onEvent(SearchEvent2.OnOpenEnrollmentItemHandled(navigation.enrollmentItemId))
        }
    }
}

/**
 * Shows the filter bottom sheet. Cancelling it sends RequestCloseMenuFilter with the cancel flag,
 * and its content switches between a skeleton and the option list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MenuFilter(viewModel: AssignmentListViewModel, menuFilter: MenuFilterState) {
    // Only read here; entries are dropped whenever the menu goes back to loading
    val listStateCache = remember { mutableMapOf<String, LazyListState>() }
    // Any filter state that is not Open gives null here, which is passed as false to the sheet and
    // yields no content below.
    val data = (menuFilter as? MenuFilterState.Open)
    showBottomSheet(
        data != null,
        { canceled -> viewModel.onEvent(SearchEvent2.RequestCloseMenuFilter(canceled)) },
        ModalBottomSheetProperties(true),
    ) {
        // Sent from the sheet content, so it repeats whenever that content recomposes.
        viewModel.onEvent(SearchEvent2.OnMenuFilterDisplayed)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.5625f)
        ) {
            when (val state = data?.screenState) {
                null -> ErrorUtils.noOp()

                is LoginResult.Success -> {
                    // The Success result clears the cached list states and draws the placeholder
                    // layout.
                    listStateCache.clear()
                    MenuFilterLoadingState(state)
                }

                is LoginResult.Failure -> {
                    // The cache is keyed by the top bar title's string form. On a miss, a
                    // remembered list state is used instead, so the scroll position holds across
                    // recompositions of this branch.
                    val listState = listStateCache[state.topAppBar.topAppBarTitle.toString()] ?: rememberLazyListState()
                    MenuFilterDataState(state, listState)
                }
            }
        }
    }
}

/**
 * Top bar over a skeleton of three selectable-item placeholders, shown while the options are not
 * yet available.
 */
@Composable
private fun MenuFilterLoadingState(state: LoginResult.Success) {

    Column {
        TopNavigation(
            uiTopNavigation = state.topAppBar,
            backgroundColor = AppTheme.colors.background,
            titleColor = AppTheme.colors.secondaryText,
            navigationIconColor = AppTheme.colors.textPrimary,
            actionIconColor = AppTheme.colors.outline,
        )
        skeleton(uiItem = FeedItem.SelectableItem(count = 3))
    }
}

/**
 * Top bar over the selectable options, followed by a loading row when a loader is present.
 */
@Composable
private fun MenuFilterDataState(
    state: LoginResult.Failure,
    listState: LazyListState
) {
    Column {
        TopNavigation(
            uiTopNavigation = state.topAppBar,
            backgroundColor = AppTheme.colors.background,
            titleColor = AppTheme.colors.secondaryText,
            navigationIconColor = AppTheme.colors.textPrimary,
            actionIconColor = AppTheme.colors.outline,
        )
        LazyColumn(state = listState) {
            itemsIndexed(
                items = state.items,
                key = { index, option -> "$index:${option.hashCode()}" },
                contentType = { _, option -> option.javaClass.simpleName },
            ) { _, option ->
                SelectableItem(uiSelectableItem = option)
            }
            // The loader skeleton is appended only after the real options and only when the state
            // holds one.
            if (state.loader != null) {
                item {
                    skeleton(uiItem = state.loader)
                }
            }
        }
    }
}

/**
 * Pinned search field with a filter button. Text changes and the keyboard action are handed to the
 * header's own callbacks, not sent as events.
 */
@Composable
private fun SearchHeader(modifier: Modifier = Modifier, viewModel: AssignmentListViewModel, header: UiSearchHeader) {
    val context = LocalContext.current

    // The opaque background keeps rows that scroll under the sticky header from showing through
    // it.
    Box(
        modifier = modifier
            .background(AppTheme.colors.background)
            .absolutePadding(bottom = AppTheme.dimensions.spacing.small)
    ) {
        val hint = header.textField.placeholderText?.resolve(context)
        val query = header.textField.text?.resolve(context)
        // The clear control is shown only when the resolved query is non-null and non-empty. The
        // filter button gets MEDIUM priority while the filter is active and LOW otherwise.
        SearchFieldHeader(
            icon = R.drawable.ic_search,
            placeholder = hint,
            showClear = !query.isNullOrEmpty(),
            onValueChange = { textFieldValue -> header.textField.onTextChanged(textFieldValue.text) },
            onAction = { header.textField.onImeAction() },
            button = header.filterButton.button,
            priority = if (header.filterButton.isActive) ButtonPriority.MEDIUM else ButtonPriority.LOW,
        )
    }
}

/** The link when it is a web address (http or https), which the web view opens; null otherwise. */
private fun webUrlOrNull(link: String?): String? = link?.takeIf { URLUtil.isNetworkUrl(it) }
