package scrolling

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import kotlinx.coroutines.flow.StateFlow

/** A scroll that a list's view model asks its screen for. */
sealed class ScrollEvent {
    /** Back to the first item, as when a new first page replaces the list. */
    data object ScrollToTop : ScrollEvent()
}

/**
 * Scrolls the list as the pending event asks, then reports it handled, so the view model can
 * clear it and the scroll is not repeated.
 */
@Composable
fun LazyListState.HandleScrollEvents(events: StateFlow<ScrollEvent?>, onEventHandled: () -> Unit) {
    val event by events.collectAsState()
    LaunchedEffect(event) {
        when (event) {
            ScrollEvent.ScrollToTop -> {
                scrollToItem(0)
                onEventHandled()
            }
            null -> Unit
        }
    }
}
