package screen

import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

/**
 * What the report centre's fragment shows: nothing to open yet, an error, the reports page to
 * open with its session cookie, or the opened page while it loads.
 */
sealed class PageState {
    object Empty : PageState()
    data class Error(val error: ErrorMessage) : PageState()
    data class WebPage(val url: String, val cookie: String) : PageState()
    data class Loaded(val url: String, val loadingState: SimpleLoadingState) : PageState()
}
