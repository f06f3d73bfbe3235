/*
 * Renders one homepage stream section from the state of a StreamSectionViewModel. StreamSection
 * gets a view model keyed by section id, observes its state and sends it an Init event. A Data
 * state draws the header and contents through StreamSectionView and ContentListView, and passes
 * navigation to HandleNavigation, which starts an activity and then reports the navigation as
 * handled back to the same view model. Idle and Loading show a skeleton, Error shows an error
 * view, and Hidden calls onSectionHidden.
 */
package kv

import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import homepage.ui.HomepageSectionHeader
import homepage.ui.UiHomepageSectionHeader
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.stream.screen.contentlist.StreamContentListActivity
import app.home2.ViewMode
import ui.theme.DesignSystemTheme
import app.content5.ContentIdentifier
import app.ui.modifiers.testTag
import app.helpers.onSectionHidden
import feed.section.ContentsViewState
import feed.section.NavigationState
import feed.section.SectionState
import app.feed.model.SectionEvent as ContentDetailsEvent
import analytics3.AnalyticsScreen
import homepage.stream.skeleton.StreamSectionContentSkeleton
import homepage.stream.skeleton.StreamSectionSkeleton
import stream.StreamSectionViewModel
import ui.resourceitem.ResourceItem
import ui.resourceitem.drawResourceItem
import ui.resourceitem.ResourcePreviews
import ui.resourceitem.renderPreview
import shimmer.loadingShimmerEffect
import app.ui.error.ErrorView
import kotlin.collections.getOrNull

/** Sizes of the stream section's content. */
object StreamSectionDefaults {
    /** The slot of a list item that is not loaded yet: the full width, one list row tall. */
    fun placeholderModifier(): Modifier = Modifier.fillMaxWidth().height(72.dp)
}

@Composable
fun ContentListView(contentsViewState: ContentsViewState.Content) {
    // The page count lambda returns the size read during this composition, so the pager's page
    // count follows the list as it recomposes.
    val contentCount = contentsViewState.contentList.size
    // The pager state is created for both layouts, but only HorizontalPager uses it, so in list
    // mode its interaction source records no drags.
    val pagerState = rememberPagerState(initialPage = 0) { contentCount }

    val padding = DesignSystemTheme.dimensions.spacing.sectionPadding

    Box(modifier = Modifier.padding(bottom = padding)) {
        // The callback is optional. Reading isDragging subscribes this Box content to drag
        // changes, so the callback runs again with the new flag each time a drag starts or ends.
        contentsViewState.onDrag?.let {
            val draggedState = pagerState.interactionSource.collectIsDraggedAsState()
            val isDragging by remember { draggedState }
            it(isDragging)
        }
        when (contentsViewState) {
            is ContentsViewState.Content.StreamSpotLight -> {
                // Three extra pages on each side stay composed beyond the visible ones. Indexes
                // outside the list and null entries draw nothing. Each spotlight entry must be a
                // ResourceItem.ContentItem.Preview for the cast below to succeed.
                HorizontalPager(
                    state = pagerState,
                    contentPadding = PaddingValues(
                        // By adding the padding as `PaddingValue` rather than as `Modifier.padding`, we allow the item being displayed to show a little of the next one
                        start = DesignSystemTheme.dimensions.spacing.sectionPadding,
                        end = DesignSystemTheme.dimensions.spacing.sectionPadding,
                    ),
                    beyondViewportPageCount = 3,
                    pageSpacing = DesignSystemTheme.dimensions.spacing.pageSpacing,
                    verticalAlignment = Alignment.CenterVertically,
                ) { i ->
                    contentsViewState.contentList.getOrNull(i)?.let { item ->
                        renderPreview(
                            previewType = ResourcePreviews.PreviewType.TitleLinesPreview(
                                titleMaxLine = 2,
                                descriptionMaxLine = 2,
                            ),
                            uiResourceItem = item as ResourceItem.ContentItem.Preview,
                        )
                    }
                }
            }

            is ContentsViewState.Content.StreamList -> {
                // The clip applies to the column as a whole, so only the outer corners of the
                // group are rounded, not each row. Rows are 1dp apart.
                Column(
                    modifier = Modifier
                        .padding(
                            horizontal = DesignSystemTheme.dimensions.spacing.listPadding,
                        )
                        .clip(RoundedCornerShape(8.dp)),
                    verticalArrangement = Arrangement.spacedBy(1.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Entries are drawn in list order. A null entry is an item not loaded yet, and
                    // it is drawn as a shimmering slot in the same position.
                    contentsViewState.contentList.forEach { resourceItem ->
                        if (resourceItem != null) {
                            drawResourceItem(uiResourceItem = resourceItem as ResourceItem)
                        } else {
                            // The slot is full width and one row tall, so the list keeps its size
                            // while items load.
                            loadingShimmerEffect(StreamSectionDefaults.placeholderModifier())
                        }
                    }
                }
            }
        }
    }
}

/**
 * Turns a navigation state into a single activity launch. The composable stays inert while the
 * state is Idle.
 */
@Composable
fun HandleNavigation(
    viewModel: StreamSectionViewModel,
    navigationState: NavigationState,
) {
    // The context is read during composition because the launch effects below need it to build
    // intents and start activities.
    val context = LocalContext.current
    when (val state = navigationState) {
        NavigationState.Idle -> {}

        is NavigationState.OpenStream -> LaunchedEffect(state) {
            // Navigation is a one-shot state: after the activity starts, OnNavigationHandled is
            // sent so the next state goes back to Idle; the effect runs once for this state however
            // often the section recomposes meanwhile.
            context.startActivity(
                StreamContentListActivity.createIntent(
                    context,
                    state.stream.id,
                ),
            )
            viewModel.update(ContentDetailsEvent.OnNavigationHandled)
        }

        is NavigationState.OpenContent -> LaunchedEffect(state) {
            // The content's inner id is wrapped in ContentIdentifier.ById, so the details screen
            // looks the content up by id.
            context.startActivity(
                ContentDetailsActivity.createIntent(
                    context,
                    ContentIdentifier.ById(state.content.id.id),
                ),
            )
            viewModel.update(ContentDetailsEvent.OnNavigationHandled)
        }
    }
}

@Composable
fun StreamSection(
    sectionId: String,
    streamId: String,
    analyticsScreen: AnalyticsScreen.DefaultScreen? = null,
    assistedFactory: ViewModelProvider.Factory,
    viewModelStoreOwner: ViewModelStoreOwner,
    viewMode: ViewMode,
) {
    // The key is the section id, so sections sharing one store owner each get their own view
    // model, and two sections with the same id share one.
    val presenter: StreamSectionViewModel = viewModel(
        viewModelStoreOwner = viewModelStoreOwner,
        key = sectionId,
        factory = assistedFactory,
    )

    // The state is null until the LiveData holds a value, and during that time the Box draws
    // nothing.
    val state by presenter.state.observeAsState()

    Box(modifier = Modifier.testTag("StreamSection")) {
        state?.let { newState ->
            when (newState) {
                is SectionState.Data -> {
                    StreamSectionView(newState.sectionHeader, newState.contentsViewState)

                    // Navigation is handled only while the state is Data, because the navigation
                    // state is carried inside it.
                    HandleNavigation(presenter, newState.navigationState)
                }

                is SectionState.Error -> {
                    ErrorView(
                        uiError = newState.errorModel,
                    )
                }

                // Before any data exists, both Idle and Loading show the whole-section skeleton,
                // shaped by the view mode.
                SectionState.Idle, SectionState.Loading -> {
                    StreamSectionSkeleton(viewMode = viewMode)
                }

                SectionState.Hidden -> {
                    // onSectionHidden runs on every composition that sees Hidden.
                    onSectionHidden()
                }
            }
        }
    }

    // The keys are sectionId and streamId, so Init is sent once on entry and again whenever either
    // id changes. A change to analyticsScreen alone does not resend Init.
    LaunchedEffect(sectionId, streamId) {
        presenter.update(
            ContentDetailsEvent.Init(
                sectionId,
                streamId,
                analyticsScreen,
            ),
        )
    }
}

/**
 * The header is always drawn. Only the area below it switches on the contents state, so header and
 * contents can load and fail separately.
 */
@Composable
private fun StreamSectionView(sectionHeader: UiHomepageSectionHeader, contentsViewState: ContentsViewState) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HomepageSectionHeader(
            modifier = Modifier.padding(
                bottom = DesignSystemTheme.dimensions.spacing.sectionPadding,
            ),
            uiSectionHeader = sectionHeader,
        )

        when (contentsViewState) {
            // This is the contents-level loading state, shown under an already loaded header. It
            // is different from the whole-section skeleton in StreamSection.
            ContentsViewState.Idle, ContentsViewState.Loading -> {
                StreamSectionContentSkeleton()
            }

            is ContentsViewState.Content -> {
                ContentListView(contentsViewState)
            }

            is ContentsViewState.Error -> {
                ErrorView(uiError = contentsViewState.errorModel)
            }
        }
    }
}
