package app.account2

import account.OwnerRemoteDataSource
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import app.auth.AuthState
import app.auth.OrganizationToken
import app.auth.Owner
import app.helpers.DispatcherProvider
import app.owner.OwnerRepository
import com.calvinor.android.features.authentication.AuthenticatorActivity
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.flow.Flow
import usecase.DatabaseTaskHandler
import usecase.UseCase

/**
 * The session of the signed-in owner: the stored owner together with the stored organisation
 * token. Signed in only while both are there. [execute] reads the owner again from the back end.
 */
class OwnerUseCase(
    private val dispatcherProvider: DispatcherProvider,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val organizationTokenLocalDataSource: OrganizationTokenLocalDataSource,
    private val ownerRemoteDataSource: OwnerRemoteDataSource,
    private val ownerRepository: OwnerRepository,
    /** The program's sign-out, built anew for each as AuthInteractor.logoutUser builds it: the graph hands it in (a session that never signs out, as the tests', goes without). */
    private val logoutUseCase: () -> LogoutUseCase = { throw UnsupportedOperationException("no sign-out here") },
) {

    val ownerLiveData: LiveData<Owner?>
        get() = observeOwner().asLiveData(dispatcherProvider.io())

    /** The stored owner as it changes (the preferred-language screens read its languages). */
    fun owner(): LiveData<Owner?> = ownerLiveData

    private val mutableState = MutableLiveData<AuthState>()

    /** The session as last read by [refresh]; the More menu observes it. */
    val state: LiveData<AuthState> get() = mutableState

    /** Reads the session again and posts it to [state]. */
    fun refresh() {
        mutableState.postValue(getAuthState())
    }

    fun getAuthState(): AuthState {
        val owner = ownerLocalDataSource.getOwner()
        val token = organizationTokenLocalDataSource.organizationToken
        return if (owner != null && token != null) {
            AuthState.Authenticated(owner, token)
        } else {
            AuthState.Unauthenticated
        }
    }

    fun observeOwner(): Flow<Owner?> = ownerLocalDataSource.observeOwner()

    /** Registers the stored owner again from the back end on the io dispatcher and reports it to [callback]. */
    fun execute(callback: UseCase.Callback<RegisterOwnerUseCase.ResponseValue>) {
        val useCase = RegisterOwnerUseCase(ownerLocalDataSource, ownerRemoteDataSource, ownerRepository)
        DatabaseTaskHandler(dispatcherProvider.io().asExecutor()).execute(useCase, callback)
    }

    fun updateOrganizationToken(token: OrganizationToken) {
        organizationTokenLocalDataSource.setOrganizationToken(token)
    }

    fun clearToken() {
        organizationTokenLocalDataSource.clear()
    }

    /** Forgets the owner and its token, so the session reads as signed out. */
    fun logout() {
        ownerLocalDataSource.clear()
        organizationTokenLocalDataSource.clear()
    }

    /**
     * Signs the session out from a screen (the More menu's sign-out): the program's logout clears the
     * stored session and ends it at its cell; then the launcher opens on a new task, where the
     * session check wipes what the device still holds of the session and shows the onboarding.
     */
    fun persist(context: Context) {
        val openLauncher = {
            context.startActivity(AuthenticatorActivity.createIntent(context)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        // The session is cleared on the device before the cell is asked, so a failed call opens the launcher too.
        val relaunch = object : UseCase.Callback<LogoutUseCase.LogoutResponse> {
            override fun onSuccess(response: LogoutUseCase.LogoutResponse) = openLauncher()
            override fun onError(error: String) = openLauncher()
        }
        DatabaseTaskHandler(dispatcherProvider.io().asExecutor()).execute(logoutUseCase(), relaunch)
    }
}
