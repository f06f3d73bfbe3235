/*
 * Creates a UserProfileDetailsStore tied to the view model's lifetime and forwards user actions to
 * it. It exposes the screen's navigation as LiveData, built from that store together with the
 * owner's auth state, which is read again whenever the owner LiveData emits.
 */
package userdirectory.profile

import app.account2.OwnerUseCase
import analytics3.AnalyticsListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.clipboard.ClipboardUseCase
import app.userprofile.details.UserAction
import app.userprofile.details.UserProfileDetailsStore
import gs.GoogleValidationUseCase
import app.helpers.LanguageProvider
import app.contact.state.ProfileNavigationEvent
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
   * Coroutines the store launches in viewModelScope are cancelled when the view model is cleared.
   * googleValidationUseCase is not given to the store; only the navigation LiveData uses it.
   */
  private val store = UserProfileDetailsStore(
    scope = viewModelScope,
    userDirectoryUseCase = userDirectoryUseCase,
    clipboardUseCase = clipboardUseCase,
    languageProvider = languageProvider,
    ownerUseCase = ownerUseCase,
    trackingManager = trackingManager,
    timeProvider = timeProvider,
    executor = executor,
    userUseCases = userUseCases
  )

  /**
   * The screen's navigation, from the store's state and the owner's session as it changes.
   */
  internal val state: LiveData<ProfileNavigationEvent?> =
    UserProfileViewModel(
      store = store,
      ownerStateLiveData = ownerUseCase.ownerLiveData.map { ownerUseCase.getAuthState() },
      userDirectoryUseCase = userDirectoryUseCase,
      googleValidationUseCase = googleValidationUseCase
    )

  /**
   * Every user action goes straight to the store, and the view model adds no handling of its own.
   */
  fun dispatch(command : UserAction){
    store.dispatch(command)
  }
}
