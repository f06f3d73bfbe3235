package app.reducers5

import app.auth.InvitationType
import app.auth.OtpData
import app.auth2.AuthenticatorState
import app.auth2.ErrorState
import app.auth2.LoginAction
import app.auth2.ViewState
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The end of a sign-in from a link, as the authenticator store reduces it on the onboarding
 * screen: a failed sign-in shows its message and drops the link's code; a synced owner goes home,
 * or to the terms when they are not accepted yet.
 */
class StatusReducersTest {
    private val reduce = StatusReducers.statusReducer()
    private val otpData = OtpData("code-1", InvitationType.MAGIC_LINK)
    private val onboarding = AuthenticatorState(
        null, ViewState.Onboarding(ErrorState.Loading, error = null), null, null, null, otpData, null,
    )

    @Test
    fun aFailedSignInShowsItsMessageAndDropsTheLinkCode() {
        val failed = reduce(onboarding, LoginAction.LoginFailed("The link has expired"))

        val shown = (failed.viewState as ViewState.Onboarding).otpSignInState as ErrorState.Error
        assertEquals("The link has expired", shown.error?.text)
        assertEquals(null, failed.otpData)

        val syncFailed = reduce(onboarding, LoginAction.SyncFailed("No connection"))
        assertEquals(otpData, syncFailed.otpData)
    }

    @Test
    fun aSyncedOwnerGoesHomeOrToTheTermsFirst() {
        assertEquals(ViewState.Finished.Succeed, reduce(onboarding, LoginAction.SyncSucceed(true)).viewState)
        assertEquals(ViewState.TermsState.Dismissed, reduce(onboarding, LoginAction.SyncSucceed(false)).viewState)
    }
}
