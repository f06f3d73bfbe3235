/*
 * Signs the user out of the app by ending the Okta and Microsoft sessions and clearing local data.
 * signOut runs on the calling thread: it blocks on Okta logout, then clears the stored data and
 * the database. It then starts the Microsoft sign-out in the injected scope without waiting,
 * removes cookies and reports success. Because of this, success can be reported before the
 * Microsoft sign-out finishes. Its failures go only to ErrorUtils, not to the caller.
 */
package app.account2

import android.webkit.CookieManager
import app.database.cleanup.DatabaseCleaner
import app.feature3.ScreenController
import app.helpers.ErrorUtils
import auth.intune.IntuneManager
import com.calvinor.android.features.authentication.AuthRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import notification.usecase.NotificationLocalDataSourceLegacy
import notification.usecase.NotificationScheduler
import usecase.Cancellable
import usecase.UseCase

class SignOutUseCase(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val tokenLocalDataSource: OrganizationTokenLocalDataSource,
    private val localisationLocalDataSource: OrganizationLocalisationLocalDataSource,
    private val accountLocalDataSource: AccountLocalDataSource,
    private val accountPreferencesDataSource: AccountPreferences,
    private val contentProviderDataSource: LocalPreferences,
    private val highlightableFeatureLocalDataSource: ScreenController,
    private val notificationRegistrationDataSource: NotificationScheduler,
    private val notificationLocalDataSourceLegacy: NotificationLocalDataSourceLegacy,
    private val refreshResolverDataSource: CacheClearer,
    private val calviNorLocalDataSource: CalviNorLocalDataSource,
    private val identityProviderTypeLocalDataSource: SessionStore,
    private val signOutUseCases: DatabaseCleaner,
    private val microsoftSignInDataSource: AuthRepository,
    private val intuneManager: IntuneManager,
    private val scope: CoroutineScope,
    private val cookieManager: CookieManager,
    private val oktaSignInHelper: UploadClient
) : UseCase<SignOutUseCase.SignOutRequestValues, SignOutUseCase.SignOutResponseValues>(SignOutUseCase.SignOutRequestValues) {

    override fun executeUseCase(requestValues: SignOutRequestValues) {
        signOut(requestValues)
    }

    protected fun signOut(requestValues: SignOutRequestValues) {
        // Any exception from the Okta logout propagates here, before any local data is cleared.
        signOutOkta()
        val owner = ownerLocalDataSource.getOwner()
        // The owner is read before ownerLocalDataSource.clear because the current account id is
        // needed to clear that account's preferences. A null owner skips this step.
        owner?.let { accountPreferencesDataSource.clear(it.currentAccount.id) }
        notificationRegistrationDataSource.stop()
        notificationLocalDataSourceLegacy.refresh()
        ownerLocalDataSource.clear()
        tokenLocalDataSource.clear()
        localisationLocalDataSource.clear()
        accountLocalDataSource.clear()
        highlightableFeatureLocalDataSource.dismiss()
        contentProviderDataSource.clear()
        refreshResolverDataSource.clear()
        calviNorLocalDataSource.clear()
        calviNorLocalDataSource.reset()
        signOutUseCases.clearDatabase()
        // The Microsoft sign-out is only launched here, so notifySuccess below does not wait for
        // it.
        signOutMicrosoft()
        // A null callback means the outcome of cookie removal is not observed.
        cookieManager.removeAllCookies(null)
        notifySuccess(SignOutResponseValues)
    }

    private fun signOutMicrosoft() {
        scope.launch {
            when (val result = microsoftSignInDataSource.signOut()) {
                is AuthRepository.SignOutResult.SignOutSuccess -> {
                    // The session store is cleared only when the Microsoft sign-out succeeds. On
                    // an error it keeps its contents.
                    identityProviderTypeLocalDataSource.clear()
                    intuneManager.unregisterAccount(result.signedOutAccount.username)
                }
                is AuthRepository.SignOutResult.SignOutError -> ErrorUtils.reportError()
            }
        }

    }

    private fun signOutOkta() {
        runBlocking {
            oktaSignInHelper.logout()
        }
    }

    /**
     * Singleton request and response objects are used because sign-out takes no input and returns
     * no data. The constructor passes this request to UseCase.
     */
    object SignOutRequestValues : UseCase.RequestValues

    object SignOutResponseValues : Cancellable.ResponseValue
}
