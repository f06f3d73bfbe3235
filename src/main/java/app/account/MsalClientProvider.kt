package app.account

import android.content.Context
import app.account2.MicrosoftInitState
import app.account2.SingleAccountClientProvider
import app.di3.Constants
import app.helpers.DispatcherProvider
import app.helpers.OwnerCrashReporter
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import timber.log.Timber

internal class MsalClientProvider(
    private val context: Context,
    dispatcherProvider: DispatcherProvider,
) : SingleAccountClientProvider {

    override val accountFlow: Flow<MicrosoftInitState?> = createAccountFlow()

    /**
     * The flow is cold: each new collector triggers its own client creation and keeps it until
     * collection is cancelled.
     */
    private fun createAccountFlow(): Flow<MicrosoftInitState?> = callbackFlow {
        // Emits null until the client application has been created
        trySend(null)
        PublicClientApplication.createSingleAccountPublicClientApplication(
            context,
            Constants.DEFAULT_OPTIONS.filename,
            object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                override fun onCreated(application: ISingleAccountPublicClientApplication) {
                    // trySendBlocking lets the callback thread wait for buffer space, so the
                    // result is not dropped when the collector is slow.
                    trySendBlocking(MicrosoftInitState.Initialized(application))
                }

                override fun onError(exception: MsalException?) {
                    OwnerCrashReporter.logException(exception)
                    Timber.e(exception, "Impossible to initialize Microsoft’s PublicClientApplication")
                    // Error is sent rather than closing the flow, so waiters on the first
                    // non-null state get a terminal answer instead of hanging.
                    trySendBlocking(MicrosoftInitState.Error)
                }
            }
        )

        // Keeps the channel open after the callback fires; without it the producer block would end
        // and close the flow before the listener runs.
        awaitClose()
    }

    private val scope = CoroutineScope(dispatcherProvider.default())

    /**
     * Blocks the caller until creation succeeds or fails; returns null on Error. Calling this
     * on the main thread stalls it for the whole creation.
     */
    override val singleAccountApplication
        get(): ISingleAccountPublicClientApplication? = runBlocking {
            // Skips the leading null placeholder and waits for the first real state.
            val state = accountFlow.filterNotNull().first()
            (state as? MicrosoftInitState.Initialized)?.microsoftSingleApplication
        }
}
