/*
 * Builds two dependencies by hand: the policy handler as NoOpPolicyHandler, and the single-account
 * client as MsalClientProvider, given a context and dispatchers.
 */
package app.modules2

import android.content.Context
import app.account.MsalClientProvider
import app.helpers.DispatcherProvider
import auth.intune.NoOpPolicyHandler
import auth.intune.PolicyHandler
import app.account2.SingleAccountClientProvider

class ProvidersModule {

    fun provideRepository(): PolicyHandler = NoOpPolicyHandler()

    fun provideClient(context: Context, dispatcherProvider: DispatcherProvider): SingleAccountClientProvider = MsalClientProvider(context, dispatcherProvider)
}
