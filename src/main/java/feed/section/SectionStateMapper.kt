/*
 * Turns a StreamSectionState into UI state for one feed section and wires user actions back into
 * the given store. buildSectionState is the entry point. When a stream exists it combines the
 * navigation, header and contents builders; otherwise it maps the stream loading state. Card
 * clicks, pager drags and the see-all link each dispatch a SectionEvent through the store passed
 * in, so the created lambdas keep that store.
 */
package feed.section

import app.store3.ApiFields
import app.content13.ContentItem
import app.di3.ResourceIds
import app.event.mapper.DocumentMapper
import app.feed.content.UiClickableText
import app.feed.model.ContentState
import app.feed.model.SectionEvent
import app.feed.model.StreamSectionState
import app.feed.model.ViewEvent
import app.feed.model.ViewState
import app.spotlight.DisplayMode
import app.spotlight.Stream
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ResourceOrString
import homepage.ui.UiHomepageSectionHeader

fun buildSectionState(store: ApiFields<ViewEvent, *>,
                      stateModel: StreamSectionState)
    : SectionState {
   val stream = stateModel.stream
   return when {
      // A non-null stream yields Data whatever streamLoadingState holds; the loading state decides
      // only when no stream is present.
      stream != null -> {
         val navigationState = buildNavigationState(stateModel.navigationState)
         val contentsViewState = buildContentsViewState(store, stateModel, stream)
         val sectionHeader = buildSectionHeader(store, stream)
         SectionState.Data(navigationState = navigationState,
                           sectionHeader = sectionHeader,
                           contentsViewState = contentsViewState)
      }
      else -> {
         when (stateModel.streamLoadingState) {
            is ViewState.Error -> SectionState.Error
            // An empty result hides the section instead of showing an error.
            ViewState.Empty -> SectionState.Hidden
            ViewState.Idle -> SectionState.Idle
            ViewState.Loading -> SectionState.Loading
         }
      }
   }
}

fun buildNavigationState(navigationState: ContentState): NavigationState {
   return when (navigationState) {
      ContentState.Idle -> NavigationState.Idle
      is ContentState.OpenContent -> NavigationState.OpenContent(navigationState.content)
      is ContentState.OpenStream -> NavigationState.OpenStream(navigationState.stream)
   }
}

fun buildSectionHeader(store: ApiFields<ViewEvent, *>, stream: Stream): UiHomepageSectionHeader {
   // A null title becomes empty text. The see-all label and its clickable part use the same
   // resource, and a tap dispatches OnSeeAllClicked for this stream.
   return UiHomepageSectionHeader(title = ResourceOrString.ofText(stream.title.value.orEmpty()),
                                  clickableText = UiClickableText(text = ResourceOrString.ofResource(ResourceIds.refresh_homepage_see_all),
                                                                  clickableText = ResourceOrString.ofResource(ResourceIds.refresh_homepage_see_all),
                                                                  onClick = { dispatchStreamOpen(store, stream) }))
}

fun buildContentsViewState(store: ApiFields<ViewEvent, *>,
                           stateModel: StreamSectionState,
                           stream: Stream): ContentsViewState {
   val contentList = stream.contents
   val loadingState = stateModel.contentLoadingState

   return when {
      // Nothing to show yet: placeholder state unless loading has settled to idle
      contentList.isEmpty() && loadingState !is SimpleLoadingState.Idle -> {
         when (loadingState) {
            is SimpleLoadingState.Error -> ContentsViewState.Error
            // Idle is listed only to keep the when exhaustive, since the outer condition already
            // rules it out.
            SimpleLoadingState.Idle,
            SimpleLoadingState.Loading -> ContentsViewState.Loading
         }
      }
      else -> {
         // Reached with contents present, or with none once loading is Idle; in that case
         // spotlight gets an empty list and list mode gets only null slots.
         val displayMode = stream.viewMode

         when (displayMode) {
            DisplayMode.SPOTLIGHT -> {
               // Keeps at most visibleContentsLimit detailed cards in stream order; for example, a
               // limit of 3 over 5 contents keeps the first 3.
               ContentsViewState.Content.StreamSpotLight(
                   contentList = contentList.take(stream.visibleContentsLimit).map { content ->
                      DocumentMapper.createDetailedCard(content,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        true,
                                                        false) {
                         dispatchSpotlightOpen(store, content)
                      }
                   },
                   onDrag = { isDragging -> dispatchSpotlightDrag(store, isDragging) })
            }
            // With a limit of 3 and 2 contents the list is [card, card, null], so its length
            // always equals the limit.
            DisplayMode.LIST -> {
               // Fixed number of slots; missing contents become null placeholders
               ContentsViewState.Content.StreamList(
                   contentList = List(stream.visibleContentsLimit) { index: Int ->
                      contentList.getOrNull(index)?.let { content: ContentItem.Page ->
                         DocumentMapper.createCard(content,
                                                   circleImageVisible = true) {
                            dispatchListOpen(store, content)
                         }
                      }
                   },
                   onDrag = { isDragging -> dispatchListDrag(store, isDragging) })
            }
         }
      }
   }
}

private fun dispatchSpotlightOpen(store: ApiFields<ViewEvent, *>, content: ContentItem.Page) {
   store.dispatch(SectionEvent.OnContentClicked(content))
}

/**
 * Only the start of a drag is reported: true dispatches OnPagerDragged and false does nothing.
 */
private fun dispatchSpotlightDrag(store: ApiFields<ViewEvent, *>, isDragging: Boolean) {
   when {
      isDragging -> store.dispatch(SectionEvent.OnPagerDragged)
      else -> {
      }
   }
}

/**
 * Sends the same OnContentClicked event as a spotlight click; the event carries no layout.
 */
private fun dispatchListOpen(store: ApiFields<ViewEvent, *>, content: ContentItem.Page) {
   store.dispatch(SectionEvent.OnContentClicked(content))
}

/**
 * Like the spotlight handler, this reports only true, as OnPagerDragged.
 */
private fun dispatchListDrag(store: ApiFields<ViewEvent, *>, isDragging: Boolean) {
   when {
      isDragging -> store.dispatch(SectionEvent.OnPagerDragged)
      else -> {
      }
   }
}

private fun dispatchStreamOpen(store: ApiFields<ViewEvent, *>, stream: Stream) {
   store.dispatch(SectionEvent.OnSeeAllClicked(stream))
}
