package userdirectory.profile

import account.OwnerUseCase
import analytics3.AnalyticsListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.clipboard.ClipboardUseCase
import app.userprofile.details.UserAction
import app.userprofile.details.UserProfileDetailsStore
import gs.GoogleValidationUseCase
import app.helpers.LanguageProvider
import app.contact.state.UserProfileViewModel
import app.links.TimeProvider
import app.login.UserRepository
import app.userdirectory.UserDirectoryRepository
import java.util.concurrent.Executor

class UserDirectoryViewModel(
  ownerUseCase: OwnerUseCase,
  userDirectoryUseCase: UserDirectoryRepository,
  googleValidationUseCase: GoogleValidationUseCase,
  clipboardUseCase: ClipboardUseCase,
  languageProvider: LanguageProvider,
  trackingManager : AnalyticsListener,
  timeProvider: TimeProvider,
  executor: Executor,
  userUseCases: UserRepository,
) : ViewModel() {

  /**
   * The store runs in viewModelScope, so its coroutines are cancelled when this ViewModel is
   * cleared.
   */
  private val store = UserProfileDetailsStore(
    viewModelScope = viewModelScope,
    userDirectoryUseCase = userDirectoryUseCase,
    clipboardUseCase = clipboardUseCase,
    languageProvider = languageProvider,
    owner = ownerUseCase,
    trackingManager = trackingManager,
    timeProvider = timeProvider,
    ioExecutor = executor,
    userRepository = userUseCases
  )

  /**
   * The owner is read once, when this ViewModel is built. A later owner change does not reach this
   * state object.
   */
  val state: LiveData<*> =
    UserProfileViewModel(
      userProfileDetailsStore = store,
      owner = ownerUseCase.getCurrentOwner(),
      userDirectoryUseCase = userDirectoryUseCase,
      googleValidationUseCase = googleValidationUseCase
    )

  /**
   * Every user action goes through the store, and this class adds no handling of its own.
   */
  fun dispatch(command : UserAction){
    store.dispatch(command)
  }
}
