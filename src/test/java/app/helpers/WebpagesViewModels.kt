package app.helpers

import analytics3.AnalyticsListener
import androidx.lifecycle.SavedStateHandle
import app.webpages.ScopedDependencyProvider
import app.webpages.WebPageArgs
import notification.usecase.NotificationUseCaseFactory
import notification.usecase.NotificationUseCaseLegacy
import webpages.compose.WebpagesViewModel
import java.util.concurrent.Executor

/**
 * The web page's view model as the component's view-model map builds it (case 70): the screen's
 * arguments read from its saved state through WebPageArgs.
 */
internal fun webpagesViewModel(
    handle: SavedStateHandle,
    tracker: AnalyticsListener,
    notifications: NotificationUseCaseFactory,
    legacy: NotificationUseCaseLegacy,
): WebpagesViewModel {
    val args = WebPageArgs()
    return WebpagesViewModel(
        tracker, notifications, legacy, Executor { it.run() }, ScopedDependencyProvider.provide(args, handle),
        args.getModuleId(handle), args.getModuleName(handle), args.getDisplayedName(handle), args.getUrl(handle),
        args.getNotificationId(handle), args.isFromNotification(handle), args.isPullToRefreshAllowed(handle),
    )
}
