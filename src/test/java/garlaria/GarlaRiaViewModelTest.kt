package garlaria

import analytics3.AnalyticsEvent2
import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.helpers.MainDispatchers
import app.helpers.ScreenRecorder
import app.helpers.unused
import app.invite.ColleagueAccessAction
import app.user2.PeerToPeerUser
import app.user2.UserRole
import garlaRia.ui.GarlaRiaNavigation
import invite.colleague.GarlaRiaUseCase
import invite.colleague.InviteRoleRemoteSuccess
import invite.colleague.PeerToPeerRepositoryContract
import invitestate.ui.ScreenState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

/**
 * The invite flow (job: invite my colleagues) as its view model runs it: opened, it looks up the
 * signed-in owner's role and shows the choice between inviting and giving access when the role can
 * give access, or the invitation straight away when it cannot; the steps open from the choice, back
 * returns to it, and back from it finishes. The peer-to-peer back end is the test's own; the use
 * case, the store and the screen's mapping are the app's.
 */
@RunWith(RobolectricTestRunner::class)
class GarlaRiaViewModelTest {
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val owners = OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused())
    private val requests = mutableListOf<String>()
    private val screens = mutableListOf<AnalyticsEvent2>()
    private val tracking = ScreenRecorder(screens)

    private fun viewModel(canGiveLoginAccess: Boolean): GarlaRiaViewModel {
        val backEnd = object : PeerToPeerRepositoryContract {
            override suspend fun getUserRole(organizationId: String, userId: String): InviteRoleRemoteSuccess {
                requests += "$organizationId/$userId"
                return InviteRoleRemoteSuccess(UserRole(canGiveLoginAccess = canGiveLoginAccess, canReceiveLoginAccess = false))
            }

            override suspend fun fetchUserRoles(organizationId: String, userId: String) = error("fetchUserRoles")
            override suspend fun searchUsers(organizationId: String, cursor: String?, query: String) = error("searchUsers")
        }
        val useCase = GarlaRiaUseCase(RuntimeEnvironment.getApplication(), MainDispatchers, backEnd, sources.owners)
        return GarlaRiaViewModel(owners, useCase, tracking, Executor { it.run() }).also { it.state.observeForever { } }
    }

    private fun GarlaRiaViewModel.await(check: (GarlaRiaNavigation?) -> Boolean): GarlaRiaNavigation? {
        val deadline = System.currentTimeMillis() + 5_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val value = state.value
            if (check(value)) return value
            if (System.currentTimeMillis() > deadline) throw AssertionError("never reached, last: $value")
            Thread.sleep(10)
        }
    }

    private fun GarlaRiaViewModel.awaitScreen(screen: ScreenState) =
        assertEquals(GarlaRiaNavigation.Screen(screen), await { it == GarlaRiaNavigation.Screen(screen) })

    @Test
    fun theInviteFlowLooksUpTheRoleOpensItsStepsAndFinishes() {
        val viewModel = viewModel(canGiveLoginAccess = true)
        assertTrue((viewModel.state.value as GarlaRiaNavigation.Screen).screen is ScreenState.Loading)

        viewModel.dispatch(ColleagueAccessAction.Dismiss)
        viewModel.awaitScreen(ScreenState.Done)
        assertEquals(listOf("o1/a1"), requests)
        assertEquals(listOf<AnalyticsEvent2>(AnalyticsEvent2.GarlaRiaScreen), screens)

        viewModel.dispatch(ColleagueAccessAction.Initialize)
        viewModel.awaitScreen(ScreenState.Idle)
        val colleague = PeerToPeerUser("u2", "o1", "Grace Hopper", null, canOtpCreated = true)
        viewModel.dispatch(ColleagueAccessAction.GiveAccess(colleague))
        viewModel.awaitScreen(ScreenState.GiveAccessCoworker(colleague))

        viewModel.dispatch(ColleagueAccessAction.Refresh)
        viewModel.awaitScreen(ScreenState.Done)
        viewModel.dispatch(ColleagueAccessAction.Refresh)
        assertEquals(GarlaRiaNavigation.Finished, viewModel.await { it is GarlaRiaNavigation.Finished })

        // An owner whose role cannot give login access is shown the invitation, not the choice.
        viewModel(canGiveLoginAccess = false).apply { dispatch(ColleagueAccessAction.Dismiss) }.awaitScreen(ScreenState.Pending)
    }
}
