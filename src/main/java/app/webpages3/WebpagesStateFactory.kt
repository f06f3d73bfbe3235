/*
 * Builds the initial WebpagesState from screen arguments. The module is set only when both id and
 * name are non-null, loading starts as Idle, and webpagesLevel keeps its InitialLevel default.
 */
package app.webpages3

import analytics3.AnalyticsScreen2
import app.store3.SimpleLoadingState

fun createWebpagesState(
    analyticsScreenName: AnalyticsScreen2,
    moduleId: String?,
    moduleName: String?,
    toolbarTitle: String?,
    webpageUrl: String?,
    notificationId: String?,
    fromNotification: Boolean,
): WebpagesState = WebpagesState(
    module = if (moduleId != null && moduleName != null) ContentState(moduleId, moduleName) else null,
    analyticsScreenName = analyticsScreenName,
    toolbarTitle = toolbarTitle,
    webpageUrl = webpageUrl,
    webLoadingState = SimpleLoadingState.Idle,
    notificationId = notificationId,
    fromNotification = fromNotification,
)
