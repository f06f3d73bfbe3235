/*
 * Runs ValreZaViewModel with the real invite, app-configuration, QR code and clipboard use cases.
 * The peer-to-peer back end is a fake that answers with a login URL built from organisation and
 * user ids and records every request, and the navigation store only records commands. Deep link
 * configurations are kept in shared preferences, and configure() writes one either before the view
 * model exists or afterwards. Work runs on unconfined dispatchers and a direct executor, but
 * screen states are still polled with awaitScreen. ScreenRecorder collects the analytics screens
 * for the final checks.
 */
package valreza.ui

import analytics3.AnalyticsEvent2
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.clipboard.ClipboardModule
import app.deeplink.AppConfigRepository
import app.deeplink.OrganizationConfigPreferences
import app.factory.ComponentFactory
import app.helpers.HostApiClient
import app.helpers.RecordingLogManager
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.await
import app.helpers.unused
import app.invite.ColleagueAccessAction
import app.invite.state.ShareAction
import app.invite.state.ShareEvent
import app.time.Timestamp
import app.topbar.TopAppBarState
import app.user2.PeerToPeerUser
import app.user2.UserOtp
import app.util3.ErrorMessage
import invite.colleague.GarlaRiaUseCase
import invite.colleague.PeerToPeerRepositoryContract
import invite.colleague.UserRolesRemoteError
import invite.colleague.UserRolesRemoteSuccess
import io.ktor.http.Url
import linkconfig.DeepLinkConfiguration
import navigation.NavigationStore
import navigation.SearchChannelCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import qrcode2.GenerateQrCodeUseCase
import share.ShareMode
import ui.share.ShareUiState
import usecase.DatabaseTaskHandler
import java.util.concurrent.Executor

/**
 * The invitation screen (job 47's last step) as its view model runs the invite store over the app's
 * use cases: a copy fetches the login link (the organisation's, or a picked colleague's), makes it a
 * deep link from the stored configuration with its QR code, and the screen shares and copies it; up
 * returns through the flow. A failed login link is fetched again only from the error's retry, and a
 * link that failed for want of a configuration is made once the configuration comes.
 */
@RunWith(RobolectricTestRunner::class)
class ValreZaViewModelTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val owners = OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused())
    private val configurations =
        OrganizationConfigPreferences(context.getSharedPreferences("deep_link_configurations", Context.MODE_PRIVATE))
    private val tracking = ScreenRecorder()
    private val commands = mutableListOf<SearchChannelCommand>()
    private val otpRequests = mutableListOf<String>()
    /**
     * Switched by a test to make the organisation's OTP request fail or succeed.
     */
    private var organizationOtpFails = false

    private val backEnd = object : PeerToPeerRepositoryContract {
        override suspend fun fetchUserRoles(organizationId: String, userId: String) =
            (if (organizationOtpFails) UserRolesRemoteError(ErrorMessage.FACTORY.create("down"))
            else UserRolesRemoteSuccess(UserOtp("https://login.example/otp/$organizationId/$userId", Timestamp(0))))
                .also { otpRequests += "$organizationId/$userId" }
        // Any call to these methods throws, which fails the test.
        override suspend fun getUserRole(organizationId: String, userId: String) = error("getUserRole")
        override suspend fun searchUsers(organizationId: String, cursor: String?, query: String) = error("searchUsers")
    }

    /**
     * The observer keeps screenState active so that awaitScreen sees each new value.
     */
    private fun viewModel(mode: ShareMode) = ValreZaViewModel(
        GarlaRiaUseCase(context, UnconfinedDispatchers, backEnd, sources.owners),
        AppConfigRepository(context, HostApiClient(context).client, UnconfinedDispatchers, RecordingLogManager(), owners, configurations),
        GenerateQrCodeUseCase(ComponentFactory().createComponent(context), DatabaseTaskHandler { it.run() }),
        ClipboardModule().createClipboardUseCase(context),
        owners,
        tracking,
        Executor { it.run() },
        object : NavigationStore {
            override fun execute(command: SearchChannelCommand) {
                commands += command
            }
        },
        mode,
    ).also { it.screenState.observeForever { } }

    /**
     * Saves the configuration for organisation "o1", the sample owner's organisation. The
     * organisation name given here is the one the content screen shows.
     */
    private fun configure() = configurations.saveConfiguration(
        DeepLinkConfiguration(
            "o1", "https://links.example.com", "com.calvinor.android", "https://store.example.com/app",
            "com.calvinor.ios", "https://store.example.com/ios", "Org One", "https://cdn.example.com/logo.png",
        )
    )

    /**
     * Polls until the state has type T and passes check, which accepts anything by default, and
     * returns it already cast.
     */
    private inline fun <reified T : ShareUiState> ValreZaViewModel.awaitScreen(crossinline check: (T) -> Boolean = { true }) =
        await({ screenState.value }) { it is T && check(it) } as T

    /** The link that the screen's share button offers: the login link inside it. */
    private fun ValreZaViewModel.sharedLoginLink(): String {
        // Taps share, waits for the Share action, and sends ShareTapped so the state leaves Share.
        // It then reads the "link" query parameter of the shared URL.
        awaitScreen<ShareUiState.ShareContent>().shareLinkUiButton.actionCallback!!()
        val shared = awaitScreen<ShareUiState.ShareContent> { it.deepLinkShareState is ShareAction.Share }
        onEvent(ShareEvent.ShareTapped)
        return Url((shared.deepLinkShareState as ShareAction.Share).sharedText).parameters["link"]!!
    }

    @Test
    fun theOrganisationsLinkIsShownSharedAndCopied() {
        configure()
        val invitation = viewModel(ShareMode.Organization)
        // Nothing is fetched until the first CopyTapped.
        assertTrue(invitation.screenState.value is ShareUiState.ShareIdle)

        invitation.onEvent(ShareEvent.CopyTapped)
        val content = invitation.awaitScreen<ShareUiState.ShareContent>()
        assertEquals("Org One", content.organizationName)
        assertNotNull(content.expirationText)
        assertEquals("https://login.example/otp/o1/a1", invitation.sharedLoginLink())
        // After ShareTapped, the share state becomes Dismissed.
        assertEquals(ShareAction.Dismissed, invitation.awaitScreen<ShareUiState.ShareContent>().deepLinkShareState)

        content.copyLinkUiButton.actionCallback!!()
        shadowOf(Looper.getMainLooper()).idle()
        val clip = context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        // The copied text is the same deep link URL, with the same login link inside it.
        assertEquals("https://login.example/otp/o1/a1", Url(clip).parameters["link"])
        val copied = invitation.awaitScreen<ShareUiState.ShareContent> { it.copyLinkMessage != null }
        copied.copyLinkMessage!!.dismissCallback()
        // The dismiss callback clears the copy message.
        assertNull(invitation.awaitScreen<ShareUiState.ShareContent>().copyLinkMessage)

        // Copy, share and copy again made only one OTP request, so the fetched link is reused.
        assertEquals(listOf("o1/a1"), otpRequests)
        assertEquals(
            listOf(AnalyticsEvent2.ValreZaScreen, AnalyticsEvent2.ValreZaShareLink, AnalyticsEvent2.ValreZaCopyLink),
            tracking.screens,
        )
    }

    @Test
    fun aFailedOrganisationLinkIsFetchedAgainOnlyFromTheRetry() {
        configure()
        organizationOtpFails = true
        val invitation = viewModel(ShareMode.Organization)
        invitation.onEvent(ShareEvent.CopyTapped)
        val failed = invitation.awaitScreen<ShareUiState.ShareError>()

        invitation.onEvent(ShareEvent.CopyTapped)
        // A second CopyTapped while the error is shown must not request the link again.
        assertEquals(listOf("o1/a1"), otpRequests)

        organizationOtpFails = false
        // Only the error's retry button fetches again, and this time the fetch succeeds.
        failed.error.button!!.actionCallback!!()
        invitation.awaitScreen<ShareUiState.ShareContent>()
        assertEquals(listOf("o1/a1", "o1/a1"), otpRequests)
    }

    @Test
    fun aColleaguesOwnLinkIsSharedAndUpReturnsThroughTheFlow() {
        configure()
        val colleague = PeerToPeerUser("u7", "o1", "Grace Hopper", null, canOtpCreated = true)
        val invitation = viewModel(ShareMode.Expanded(colleague))
        // The colleague's name is shown from the start, before any tap.
        assertEquals("Grace Hopper", invitation.screenState.value!!.user!!.title)

        invitation.onEvent(ShareEvent.CopyTapped)
        assertEquals("https://login.example/otp/o1/u7", invitation.sharedLoginLink())
        // Expanded mode records the give-access events instead of the organisation's events.
        assertEquals(listOf(AnalyticsEvent2.GiveAccessScreen, AnalyticsEvent2.GiveAccessShareLink), tracking.screens)

        (invitation.screenState.value!!.uiTopAppBar as TopAppBarState.Regular).topNavigationIcon.action()
        // Up sends a single Refresh command to navigation.
        assertEquals(listOf<SearchChannelCommand>(ColleagueAccessAction.Refresh), commands)
    }

    @Test
    fun withNoConfigurationTheLinkFailsUntilTheConfigurationComes() {
        val invitation = viewModel(ShareMode.Organization)
        invitation.onEvent(ShareEvent.CopyTapped)
        invitation.awaitScreen<ShareUiState.ShareError>()
        // Without a configuration, only the error screen is tracked.
        assertEquals(listOf(AnalyticsEvent2.ValreZaErrorScreen), tracking.screens)

        configure()
        // No new CopyTapped is sent. Saving the configuration alone must let the pending link be
        // made and shared.
        assertEquals("https://login.example/otp/o1/a1", invitation.sharedLoginLink())
    }
}
