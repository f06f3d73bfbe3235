package auth.intune

import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.exception.MsalIntuneAppProtectionPolicyRequiredException

/**
 * Intune app protection around a Microsoft sign-in: whether a policy is required, the check of a
 * sign-in result against it, and the handling of MSAL's policy-required exception.
 */
interface PolicyHandler {
    fun isPolicyRequired(): Boolean

    fun checkPolicy(authResult: IAuthenticationResult, callback: Start)

    fun setRefresh(refresh: Refresh?)

    /** Answers whether the handler took the exception over. */
    fun handleException(exception: MsalIntuneAppProtectionPolicyRequiredException, callback: Start): Boolean

    fun onUpnChanged(upn: String)
}

/** Told when the policy check of a sign-in is done. */
fun interface Start {
    fun onComplete()
}

/** What the handler keeps to refresh the session once a policy is applied. */
interface Refresh
