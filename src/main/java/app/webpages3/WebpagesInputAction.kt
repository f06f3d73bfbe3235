/*
 * Closed set of webpages input actions. Only OnPageDisplayed carries data, which is the page URL.
 */
package app.webpages3

sealed class WebpagesInputAction : WebpagesAction {
    object NoArgActionOne : WebpagesInputAction()
    object Dismiss : WebpagesInputAction()
    data class OnPageDisplayed(val url: String) : WebpagesInputAction()
    object NoArgActionThree : WebpagesInputAction()
}
