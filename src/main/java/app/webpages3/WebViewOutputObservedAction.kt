/*
 * Action that hands an observed web view loading state to the webpages store.
 */
package app.webpages3

import app.store3.SimpleLoadingState

data class WebViewOutputObservedAction(
    val webViewLoadingState: SimpleLoadingState
) : WebpagesAction
