package app.account2

import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import kotlinx.coroutines.flow.Flow

/**
 * Microsoft's single-account client application for sign-in: its state as it is created, and the
 * application once it is.
 */
interface SingleAccountClientProvider {
    val accountFlow: Flow<MicrosoftInitState?>

    val singleAccountApplication: ISingleAccountPublicClientApplication?
}
