/*
 * Builds the state for a journeys toolbar screen and routes its user actions. The init block wraps
 * the incoming container in a JourneysRepository, then builds an AppStore from that repository,
 * the owner and notification use cases and the other helpers. It then exposes a LoginResult that
 * combines the store, the owner's live data and the date formatter as `state`. The UI calls
 * handleCommand, which passes actions straight to the store. Each step needs the one before it to
 * be done.
 */
package app.journey3

import analytics3.AnalyticsListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account2.HostProvider
import app.account2.OwnerUseCase
import app.core.AppContainer
import app.datetime.DateTimeFormatter
import app.deeplink2.LinkResolver
import app.journeys.data.JourneysRepository
import app.media3.StringConverter
import app.viewstate.LoginResult
import enrollment.AppStore
import enrollment.EnrollmentItemDetailsAction
import java.util.concurrent.Executor
import notification.usecase.NotificationUseCaseLegacy

class ToolbarViewModel(
  coreToolbox: AppContainer,
  ownerUseCase: OwnerUseCase,
  notificationUseCaseLegacy: NotificationUseCaseLegacy,
  articleWebLinkUrlBuilder: StringConverter,
  trackingManager: AnalyticsListener,
  hostProvider: HostProvider,
  linkResolver: LinkResolver,
  dateTimeFormatter: DateTimeFormatter,
  executor: Executor
) : ViewModel() {

  private val ownerUseCase: OwnerUseCase
  /**
   * Same name as the constructor parameter but a different type: inside init, `this.coreToolbox`
   * is the repository and bare `coreToolbox` is the AppContainer.
   */
  private val coreToolbox: JourneysRepository

  private val commandHandler: AppStore
  /**
   * The same instance for every reader (the activity and the details view), so observers share one stream.
   */
  val state: LiveData<*>

  init {
    this.ownerUseCase = ownerUseCase
    this.coreToolbox = JourneysRepository(coreToolbox)
    // The store receives viewModelScope, so any coroutines it starts there are cancelled when this
    // view model is cleared.
    commandHandler = AppStore(
      ownerUseCase,
      notificationUseCaseLegacy,
      this.coreToolbox,
      viewModelScope,
      articleWebLinkUrlBuilder,
      hostProvider,
      linkResolver, trackingManager, executor
    )
    state = LoginResult(
      commandHandler,
      ownerUseCase.ownerLiveData,
      dateTimeFormatter
    )
  }

  internal fun handleCommand(command: EnrollmentItemDetailsAction) {
    commandHandler.dispatch(command)
  }
}
