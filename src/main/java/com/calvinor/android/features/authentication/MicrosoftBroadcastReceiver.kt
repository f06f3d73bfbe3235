/*
 * Reacts to each received broadcast by checking, on an IO coroutine, whether the device is in
 * shared mode and the stored login provider is Microsoft. Only then does it ask AuthRepository for
 * the current account, logging the owner out when the account changed or none is signed in and
 * logging an error otherwise. super.onReceive runs before any injected field is used.
 */
package com.calvinor.android.features.authentication

import app.account2.IdentityProviderTypeLocalDataSource
import app.account2.OwnerUseCase
import android.content.Context
import android.content.Intent
import app.auth.LoginMethod
import com.calvinor.android.features.authentication.AuthRepository.CurrentAccountResult
import dagger.hilt.android.AndroidEntryPoint
import app.helpers.ErrorUtils
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MicrosoftBroadcastReceiver : InjectingBroadcastReceiver("MicrosoftReceiver") {

    @Inject
    lateinit var ownerUseCase: OwnerUseCase

    @Inject
    lateinit var microsoftSignInDataSource: AuthRepository

    @Inject
    lateinit var identityProviderTypeLocalDataSource: IdentityProviderTypeLocalDataSource

    /**
     * Runs the repository and logout calls on Dispatchers.IO, off the main thread where onReceive
     * is called.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)

        scope.launch {
            // Both conditions must hold; other devices or providers skip the account check
            // entirely.
            if (microsoftSignInDataSource.isSharedDevice() &&
                identityProviderTypeLocalDataSource.getProvider() == LoginMethod.MICROSOFT
            ) {
                when (microsoftSignInDataSource.getCurrentAccount()) {
                    is CurrentAccountResult.AccountChanged -> {
                        // A different account than the stored one ends the local session.
                        ownerUseCase.logout()
                    }
                    is CurrentAccountResult.Error,
                    is CurrentAccountResult.AccountLoaded,
                    -> {
                        // An error or an unchanged loaded account leaves the session as is and is
                        // only logged.
                        ErrorUtils.logError()
                    }
                    CurrentAccountResult.NoAccount -> {
                        // No signed-in account also ends the local session.
                        ownerUseCase.logout()
                    }
                }
            }
        }
    }

    companion object
}
