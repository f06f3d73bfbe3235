package auth.intune

import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.exception.MsalIntuneAppProtectionPolicyRequiredException

/**
 * Stand-in for the app's Intune MAM manager: Microsoft's Intune App SDK (com.microsoft.intune) is not
 * served, so no app protection policy is ever enrolled or applied. It keeps the listeners that the
 * application registers and forgets an account when the user signs out; with no SDK behind it, no
 * listener is ever called. With no policy to apply, every signed-in account is compliant at once and
 * no protection policy is taken over.
 */
class IntuneManager {

    /** Told of Intune's enrollment events; the application registers one at start. */
    open class Listener

    private val listeners = mutableListOf<Listener>()

    fun addListener(listener: Listener) {
        listeners += listener
    }

    /** Called after a Microsoft sign-out; with no SDK there is no enrollment to remove. */
    fun unregisterAccount(username: String?) = Unit

    /** Told when a compliance check or a policy remediation has finished. */
    interface Callback {
        fun onComplete()
    }

    /** Whether Intune manages the app (which forces the Microsoft sign-in): with no SDK and no policy, it does not. */
    fun isReady(): Boolean = false

    /** No policy is enrolled, so the account is compliant: the callback is told at once. */
    fun checkCompliance(result: IAuthenticationResult, callback: Callback) = callback.onComplete()

    /** Without the SDK no remediation is taken over: false, so the caller goes on by itself. */
    fun handleProtectionPolicy(
        exception: MsalIntuneAppProtectionPolicyRequiredException,
        callback: Callback,
    ): Boolean = false

    /** Called after a Microsoft sign-out, like [unregisterAccount]. */
    fun onSignOut(username: String?) = unregisterAccount(username)
}
