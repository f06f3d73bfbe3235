package app.navigation

/**
 * The web view started (true) or finished (false) loading a page; WebViewEventMiddleware sends it
 * from the page's start, progress and finish.
 */
data class SetBusy(val busy: Boolean) : Action
