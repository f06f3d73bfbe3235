/*
 * Android ViewModel that builds a ContentDetailsStore from its injected dependencies and exposes
 * owner details derived from that store as LiveData. It also forwards UI commands to the store.
 * The store gets viewModelScope, so coroutines it launches there are cancelled when the ViewModel
 * is cleared. ownerUseCase is not passed to the store; it goes only to OwnerViewModel.
 */
package app.config4

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.client.OrganizationTokenProvider
import app.account2.OwnerUseCase
import app.content9.ContentRepository
import app.contentdetails2.ContentDetailsStore
import app.contentdetails2.ContentDetailsWebInMobileAction
import app.cookies.CookieSync
import app.helpers.LanguageProvider
import app.viewmodel.ConnectionDetails
import app.viewmodel.OwnerViewModel
import java.util.concurrent.Executor
import notification.usecase.NotificationUseCaseFactory
import notification.usecase.NotificationUseCaseLegacy

class ConnectorViewModel(
    ownerUseCase: OwnerUseCase,
    cookieUseCase: CookieSync,
    contentUseCase: ContentRepository,
    notificationUseCase: NotificationUseCaseFactory,
    notificationUseCaseLegacy: NotificationUseCaseLegacy,
    languageProvider: LanguageProvider,
    refreshAccessToken: OrganizationTokenProvider,
    executor: Executor,
) : ViewModel() {
    /**
     * Must stay above connectionDetails, which reads it. Kotlin runs property initializers in
     * declaration order, so moving this line below would pass null to OwnerViewModel.
     */
    private val processor = ContentDetailsStore(
        cookieUseCase = cookieUseCase,
        contentUseCase = contentUseCase,
        notificationUseCase = notificationUseCase,
        refreshAccessToken = refreshAccessToken,
        notificationUseCaseLegacy = notificationUseCaseLegacy,
        languageProvider = languageProvider,
        scope = viewModelScope,
        executor = executor,
    )
    /**
     * Exposes the store's state through OwnerViewModel, which also gets ownerUseCase and
     * languageProvider, as the details to show for the signed-in owner.
     */
    val connectionDetails: LiveData<ConnectionDetails?> =
        OwnerViewModel(processor, ownerUseCase, languageProvider)

    /**
     * Passes the command to the store unchanged, with no filtering or mapping in this class.
     */
    fun onAction(command: ContentDetailsWebInMobileAction) {
        processor.dispatch(command)
    }
}
