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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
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
import assignmentevent.AssignmentListEvent
import assignmentstate.AssignmentItem
import assignmentstate.AssignmentListState
import assignmentstate.AssignmentNavigation
import assignmentstate.MenuFilterContent
import app.screen.MenuFilterState
import assignmentstate.SearchHeaderState
import assignmentstatus.AssignmentStatusChip
import ui.avatar.Avatar
import bottomsheet.BottomSheet
import com.calvinor.android.features.journeys.screen.enrollmentItemDetails.EnrollmentItemDetailsActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import designsystem.ComponentSize
import designsystem.ImageSource
import designsystem.resolve
import entity.EntityType
import filteroption.FilterOptionRow
import itemcontext.ItemContext
import j0.u0_2
import listloader.ListLoader
import menu.MenuLoadingIndicator
import menuheader.MenuHeader
import placeholder.EmptyPlaceholder
import placeholder.ErrorPlaceholder
import placeholder.InfoBanner
import pullrefresh.PullRefreshLayout
import res.R
import scrolling.HandleScrollEvents
import searchbar.Emphasis
import searchbar.SearchBar
import snackbar.SnackbarMessageHost
import theme.AppTheme
import theme.Spacings
import uiutils.clickableWithFeedback
import uiutils.webUrlOrNull
import utils.ignore
import webpage.HeaderMode

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AssignmentListTab(
    viewModel: AssignmentListViewModel,
    listState: LazyListState,
) {
    val context = LocalContext.current
    val uiState by viewModel.uiState.observeAsState()

    listState.HandleScrollEvents(
        events = viewModel.scrollEvents,
        onEventHandled = { viewModel.onEvent(AssignmentListEvent.ScrollEventHandled) },
    )

    val navigation = uiState?.navigation
    if (navigation != null) {
        // Starting the activity happens during composition; the view model must move navigation
        // back to None after ItemOpened, or every recomposition reopens the screen.
        HandleNavigation(context, viewModel, navigation)
    }

    Scaffold(
        contentWindowInsets = WindowInsets.systemBars,
        scaffoldState = rememberScaffoldState(),
        snackbarHost = { snackBarHostState ->
            val state = uiState as? AssignmentListState.Data

            if (state != null) {
                val snackBarMessage = state.snackbar
                if (snackBarMessage != null) {
                    SnackbarMessageHost(snackBarHostState, snackBarMessage)
                }
            }
        },

        ) { contentPadding ->

        val state = uiState as? AssignmentListState.Data

        // The menu sheet is only composed for Data; in other states no menu state is shown at all.
        state?.menuFilter?.let { menuFilter ->
            MenuFilter(viewModel, menuFilter)
        }

        // Refreshing comes from the base state, so the pull indicator can show over any of
        // Loading, Empty, Data or Error.
        val isLoading = uiState?.isRefreshing == true

        PullRefreshLayout(
            isRefreshing = isLoading,
            onRefresh = { viewModel.onEvent(AssignmentListEvent.Refresh) },
        ) {
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(bottom = contentPadding.calculateBottomPadding()),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.spacing.small),
                horizontalAlignment = Alignment.Start,
            ) {
                // The search header is sticky, so it stays pinned at the top while the list below
                // it scrolls, in every state that supplies one.
                uiState?.searchHeader?.let { header ->
                    stickyHeader {
                        SearchHeader(viewModel = viewModel, header = header)
                    }
                }

                when (val listContent = uiState) {
                    // A null state before the first LiveData value shows only the pull-refresh
                    // area and, if present, the header.
                    null -> ignore()

                    is AssignmentListState.Loading -> {
                        item {
                            ListLoader(listContent.loader)
                        }
                    }

                    is AssignmentListState.Empty -> {
                        // This runs during composition, not in an effect, so the event is sent on
                        // every recomposition while the state stays Empty; the view model has to
                        // tolerate repeats.
                        viewModel.onEvent(AssignmentListEvent.EmptyStateDisplayed)
                        item {
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                EmptyPlaceholder(placeholder = listContent.placeholder)
                            }
                        }
                    }

                    is AssignmentListState.Data -> {
                        // Sent on every recomposition while the state is Data, not once per data
                        // set; handlers must be idempotent.
                        viewModel.onEvent(AssignmentListEvent.DataDisplayed)
                        listContent.banner?.let { banner ->
                            item {
                                InfoBanner(placeholder = banner)
                            }
                        }

                        val enrollments = listContent.items

                        items(
                            items = enrollments,
                            key = { enrollment -> enrollment.id },
                            contentType = { enrollment -> enrollment.javaClass.simpleName },
                        ) { enrollment ->
                            AssignedEnrollmentItem(enrollment)
                            Divider(color = AppTheme.Colors.content.subtle)
                        }

                        // The trailing loader is the only sign that another page is expected; it
                        // goes away when nextPageLoader becomes null.
                        if (listContent.nextPageLoader != null) {
                            item {
                                ListLoader(listContent.nextPageLoader)
                            }
                        }

                    }

                    is AssignmentListState.Error -> {
                        // Same as the other display events: sent on each recomposition of the
                        // Error state.
                        viewModel.onEvent(AssignmentListEvent.ErrorDisplayed)
                        item {
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                ErrorPlaceholder(placeholder = listContent.placeholder)
                            }
                        }
                    }
                }
            }
        }
    }

}



@Composable
private fun AssignedEnrollmentItem(item: AssignmentItem) {
    val context = LocalContext.current

    Row(
        modifier = Modifier
            .clickableWithFeedback(onClick = { item.onClick() })
            .padding(vertical = AppTheme.dimensions.spacing.small)
            .fillMaxWidth()
    ) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppTheme.dimensions.sizes.lineHeight),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                item.title?.let { title ->
                    Text(
                        text = title.resolve(context),
                        modifier = Modifier.weight(1f),
                        color = AppTheme.Colors.content.primary,
                        lineHeight = 20.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.title,
                    )
                }
                // The spacer is inside this block, so without a status the title runs to the end
                // of the row.
                item.status?.let { status ->
                    Spacer(modifier = Modifier.width(AppTheme.dimensions.spacing.small))
                    AssignmentStatusChip(status)
                }
            }
            Spacer(modifier = Modifier.size(AppTheme.dimensions.spacing.medium))
            item.description?.let { description ->
                Text(
                    text = description.resolve(context),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(AppTheme.dimensions.sizes.lineHeight),
                    color = AppTheme.Colors.content.secondary,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.body,
                )
            }
            // Author is not nullable, so every row shows an avatar and name line even when title
            // and description are absent.
            item.author.let { author ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(AppTheme.dimensions.sizes.lineHeight),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    val pictureUrl = author.pictureUrl
                    // A missing picture URL passes null to Avatar instead of an empty URL source.
                    Avatar(pictureUrl?.let { url -> ImageSource.Url(url) }, ComponentSize.XS)
                    Spacer(modifier = Modifier.size(12.dp))
                    Text(
                        text = buildAnnotatedString {
                            withStyle(
                                AppTheme.typography.caption.toSpanStyle()
                                    .copy(color = AppTheme.Colors.content.primary)
                            ) {
                                append(author.name)
                            }
                            // The bullet separator is only added together with secondaryText, so a
                            // row with no secondary text ends right after the author name.
                            if (item.secondaryText != null) {
                                withStyle(
                                    AppTheme.typography.body.toSpanStyle()
                                        .copy(color = AppTheme.Colors.content.secondary)
                                ) {
                                    append(" \u2022 ")
                                    append(item.secondaryText)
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



@Composable
private fun HandleNavigation(context: Context, viewModel: AssignmentListViewModel, navigation: AssignmentNavigation) {
    when (navigation) {
        AssignmentNavigation.None -> ignore()

        is AssignmentNavigation.OpenItem -> {
            // Links to a web page open in the web view, anything else in the item details screen
            val deeplink = webUrlOrNull(navigation.link)
            // A link that resolves to a web URL opens in the web view with no header; a null or
            // non-web link falls back to the item details screen for an assignment in context
            // contextId.
            context.startActivity(
                deeplink?.let { link ->
                    WebpagesActivity.createIntent(context, HeaderMode.NONE, link)
                } ?: EnrollmentItemDetailsActivity.createIntent(
                    context = context,
                    contextId = ItemContext.ById(navigation.contextId),
                    itemId = navigation.itemId,
                    entityType = EntityType.ASSIGNMENT
                )
            )
            // Reported after startActivity so the view model can clear the pending navigation;
            // this call is what stops the intent from being fired again.
            viewModel.onEvent(AssignmentListEvent.ItemOpened(navigation.itemId))
        }
    }
}

@Composable
private fun MenuFilter(viewModel: AssignmentListViewModel, menuFilter: MenuFilterState) {
    // Only read here; entries are dropped whenever the menu goes back to loading
    val listStateCache = remember { mutableMapOf<String, LazyListState>() }
    // Any state other than Shown hides the sheet, while content may still be null inside a Shown
    // state, which draws an empty box.
    val data = (menuFilter as? MenuFilterState.Shown)
    BottomSheet(
        data != null,
        { isVisible -> viewModel.onEvent(AssignmentListEvent.MenuFilterVisibilityChanged(isVisible)) },
        u0_2(true),
    ) {
        // Sent from the sheet content on each recomposition while the sheet is composed, so it can
        // repeat.
        viewModel.onEvent(AssignmentListEvent.MenuFilterDisplayed)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.5625f)
        ) {
            when (val state = data?.content) {
                null -> ignore()

                is MenuFilterContent.Loading -> {
                    // Clearing on Loading drops any cached list state, so a menu that loads again
                    // never reuses the scroll position of a previous id.
                    listStateCache.clear()
                    MenuFilterLoadingState(state)
                }

                is MenuFilterContent.Data -> {
                    // The cache is only read, never written, so this always falls back to
                    // rememberLazyListState(); scroll position is then kept only by the Compose
                    // slot at this call site, not per menu id.
                    val listState = listStateCache[state.id] ?: rememberLazyListState()
                    MenuFilterDataState(state, listState)
                }
            }
        }
    }
}

@Composable
private fun MenuFilterLoadingState(state: MenuFilterContent.Loading) {

    Column {
        MenuHeader(
            header = state.header,
            backgroundColor = AppTheme.Colors.background.primary,
            titleColor = AppTheme.Colors.content.tertiary,
            iconColor = AppTheme.Colors.content.primary,
            borderColor = AppTheme.Colors.border.primary,
        )
        MenuLoadingIndicator(state.loader)
    }
}

@Composable
private fun MenuFilterDataState(
    state: MenuFilterContent.Data,
    listState: LazyListState
) {
    Column {
        MenuHeader(
            header = state.header,
            backgroundColor = AppTheme.Colors.background.primary,
            titleColor = AppTheme.Colors.content.tertiary,
            iconColor = AppTheme.Colors.content.primary,
            borderColor = AppTheme.Colors.border.primary,
        )
        LazyColumn(state = listState) {
            items(
                items = state.options,
                key = { option -> option.hashCode() },
                contentType = { option -> option.javaClass.simpleName },
            ) { option ->
                FilterOptionRow(option)
            }
            if (state.loader != null) {
                item {
                    MenuLoadingIndicator(state.loader)
                }
            }
        }
    }
}

@Composable
private fun SearchHeader(modifier: Modifier = Modifier, viewModel: AssignmentListViewModel, header: SearchHeaderState) {
    val context = LocalContext.current

    Box(
        modifier = modifier
            .background(AppTheme.Colors.background.primary)
            .absolutePadding(bottom = Spacings.small)
    ) {
        val hint = header.search.hint?.resolve(context)
        val query = header.search.query?.resolve(context)
        SearchBar(
            query = query,
            iconRes = R.drawable.ic_search,
            hint = hint,
            autoFocus = false,
            onValueChange = { textFieldValue -> header.search.onQueryChange(textFieldValue.text) },
            onClear = { header.search.onClear() },
            onImeAction = { header.search.onSearch() },
            filterButton = header.filter.button,
            filterEmphasis = if (header.filter.isActive) Emphasis.MEDIUM else Emphasis.LOW,
        )
    }
}
