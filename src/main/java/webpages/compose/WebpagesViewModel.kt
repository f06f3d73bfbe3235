/*
 * Builds a WebpagesStore in the view model's scope and exposes its state as LiveData. Two shared
 * flows link the store to the web view: events carries the store's output commands, and
 * focusTrapBlocker carries input commands to it. UI actions reach the store only through
 * sendCommand, and the enabled flag is stored as given and only read back.
 */
package webpages.compose

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics3.AnalyticsListener
import analytics3.AnalyticsScreen2 as AnalyticsScreen
import app.search.SearchActions
import app.webpages2.WebpagesResult as ViewState
import app.webpages2.WebpagesViewModel as WebpagesViewStateLiveData
import app.webpages3.WebpagesInputAction
import app.webpages3.WebpagesStore
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import notification.usecase.NotificationUseCaseFactory
import notification.usecase.NotificationUseCaseLegacy
import java.util.concurrent.Executor
import webview.ContentOutput

internal class WebpagesViewModel(
  trackingManager: AnalyticsListener,
  notificationUseCase: NotificationUseCaseFactory,
  notificationUseCaseLegacy: NotificationUseCaseLegacy,
  executor: Executor,
  analyticsScreenName: AnalyticsScreen,
  moduleId: String?,
  moduleName: String?,
  toolbarTitle: String?,
  webpageUrl: String?,
  notificationId: String?,
  fromNotification: Boolean,
  enabled: Boolean
) :
  ViewModel() {
  /**
   * Assigned at the end of init, after store and viewState have been built.
   */
  private val enabled: Boolean

  /**
   * There is no replay, and the one extra slot uses DROP_OLDEST, so emitting never suspends; a
   * slow collector keeps only the newest unread output, and a late subscriber misses earlier
   * events.
   */
  private val events = MutableSharedFlow<ContentOutput>(
    extraBufferCapacity = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
  )

  /**
   * With replay = 1, new collectors get the latest SearchActions; a collector that subscribes
   * after two emissions receives only the second.
   */
  private val focusTrapBlocker = MutableSharedFlow<SearchActions>(
    replay = 1,
    extraBufferCapacity = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
  )

  private val store: WebpagesStore

  private val viewState: LiveData<ViewState?>

  init {
    // Both flows are passed in here, so this init block must stay below their declarations,
    // because Kotlin runs property initializers and init blocks in textual order.
    store = WebpagesStore(
      scope = this.viewModelScope,
      notificationUseCase = notificationUseCase,
      notificationUseCaseLegacy = notificationUseCaseLegacy,
      trackingManager = trackingManager,
      executor = executor,
      analyticsScreenName = analyticsScreenName,
      moduleId = moduleId,
      moduleName = moduleName,
      toolbarTitle = toolbarTitle,
      webpageUrl = webpageUrl,
      notificationId = notificationId,
      fromNotification = fromNotification,
      webViewInputCommand = focusTrapBlocker,
      webViewOutputCommand = events
    )

    viewState = WebpagesViewStateLiveData(store)

    this.enabled = enabled
  }

  fun isEnabled(): Boolean {
    return enabled
  }

  fun getViewState(): LiveData<ViewState?> {
    return viewState
  }

  /**
   * Returns the mutable flow itself, so a caller can emit into the same stream the store writes
   * to.
   */
  fun getEvents(): MutableSharedFlow<ContentOutput> {
    return events
  }

  /**
   * Exposes the store's input flow in the same mutable form, with its replayed latest value.
   */
  fun getState() = focusTrapBlocker

  fun sendCommand(command: WebpagesInputAction) {
    store.dispatch(command)
  }
}
