/*
 * Applies no Intune app protection policy: it reports that no policy is required, completes each
 * check by calling the callback before returning, handles no policy exception, ignores UPN changes
 * and only stores any Refresh it is given.
 */
package auth.intune

import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.exception.MsalIntuneAppProtectionPolicyRequiredException

class NoOpPolicyHandler : PolicyHandler {
    private var refresh: Refresh? = null

    override fun isPolicyRequired(): Boolean = false

    override fun checkPolicy(authResult: IAuthenticationResult, callback: Start) {
        callback.onComplete()
    }

    override fun setRefresh(refresh: Refresh?) {
        this.refresh = refresh
    }

    override fun handleException(
        exception: MsalIntuneAppProtectionPolicyRequiredException,
        callback: Start
    ): Boolean = false
    override fun onUpnChanged(upn: String) = Unit
}
