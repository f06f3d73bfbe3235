/*
 * Immutable UI state of the webpages screen, which starts at InitialLevel unless another level is
 * given. Its toString prints one field per line.
 */
package app.webpages3

import analytics3.AnalyticsScreen2
import app.store3.SimpleLoadingState
import app.store3.UiState

data class WebpagesState(
    val webpagesLevel: WebpagesLevel = WebpagesLevel.InitialLevel,
    val module: ContentState?,
    val analyticsScreenName: AnalyticsScreen2,
    val toolbarTitle: String?,
    val webpageUrl: String?,
    val webLoadingState: SimpleLoadingState,
    val notificationId: String?,
    val fromNotification: Boolean
) : UiState {
    /**
     * trimMargin strips everything up to and including each leading '|' and drops the blank first
     * and last lines. Two labels differ from their property names: webpageLevel and
     * isFromNotification.
     */
    override fun toString(): String {
        return """
    |WebpagesState [
    |webpageLevel: $webpagesLevel
    |module: $module
    |analyticsScreenName: $analyticsScreenName
    |toolbarTitle: $toolbarTitle
    |webpageUrl: $webpageUrl
    |webLoadingState: $webLoadingState
    |notificationId: $notificationId
    |isFromNotification: $fromNotification
    """.trimMargin()
    }
}
