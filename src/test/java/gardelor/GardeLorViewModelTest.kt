package gardelor

import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth3.GardeLorAction
import app.helpers.MainDispatchers
import app.helpers.ScreenRecorder
import app.helpers.await
import app.helpers.unused
import app.invite.ColleagueAccessAction
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.user2.PeerToPeerUser
import app.user2.UserRole
import garlaRia.ui.GarlaRiaNavigation
import garlaria.GarlaRiaViewModel
import invite.colleague.GarlaRiaUseCase
import invite.colleague.InviteRoleRemoteSuccess
import invite.colleague.PeerToPeerRepositoryContract
import invite.colleague.UserSearchResult
import invitestate.ui.ScreenState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import renneza.ui.RenneZaViewModel
import search2.SearchState
import java.util.concurrent.Executor

/**
 * The invite flow's choice and colleague list as their view models run them inside the flow: the
 * choice's "give access" opens the list, the typed search finds colleagues page by page, and a
 * tapped colleague is given access; up from the list and back from the choice return through the
 * flow. The peer-to-peer back end is the test's own; the use case and the stores are the app's.
 */
@RunWith(RobolectricTestRunner::class)
class GardeLorViewModelTest {
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val owners = OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused())
    private val tracking = ScreenRecorder(mutableListOf())
    private val executor = Executor { it.run() }
    private val searches = mutableListOf<String>()
    private val grace = PeerToPeerUser("u2", "o1", "Grace Hopper", null, canOtpCreated = true)
    private val ada = PeerToPeerUser("u3", "o1", "Ada Lovelace", null, canOtpCreated = true)

    private val backEnd = object : PeerToPeerRepositoryContract {
        override suspend fun getUserRole(organizationId: String, userId: String) =
            InviteRoleRemoteSuccess(UserRole(canGiveLoginAccess = true, canReceiveLoginAccess = false))

        override suspend fun fetchUserRoles(organizationId: String, userId: String) = error("fetchUserRoles")

        override suspend fun searchUsers(organizationId: String, cursor: String?, query: String): UserSearchResult {
            searches += "$organizationId/$cursor/$query"
            return if (cursor == null) UserSearchResult.Success(listOf(grace), "c2", hasMore = true)
            else UserSearchResult.Success(listOf(ada), null, hasMore = false)
        }
    }
    private val useCase = GarlaRiaUseCase(RuntimeEnvironment.getApplication(), MainDispatchers, backEnd, sources.owners)

    private fun GarlaRiaViewModel.awaitScreen(screen: ScreenState) =
        await({ state.value }) { it == GarlaRiaNavigation.Screen(screen) }

    @Test
    fun theChoiceOpensTheColleagueListWhoseSearchGivesAccessToTheTappedColleague() {
        val flow = GarlaRiaViewModel(owners, useCase, tracking, executor).also { it.state.observeForever { } }
        flow.dispatch(ColleagueAccessAction.Dismiss)
        flow.awaitScreen(ScreenState.Done)

        val choice = RenneZaViewModel(tracking, executor, flow.store)
        choice.getState().value!!.uiGiveAccessButtonBlock.button.actionCallback!!()
        flow.awaitScreen(ScreenState.Idle)

        val list = GardeLorViewModel(useCase, tracking, executor, flow.store).also { it.state.observeForever { } }
        (list.state.value!!.uiTopNavigation as TopAppBarState.Search).onTextChanged("gra")
        (list.state.value!!.uiTopNavigation as TopAppBarState.Search).onSearch()
        val firstPage = await({ list.state.value }) { it is SearchState.Data } as SearchState.Data
        assertEquals(listOf("o1/null/gra"), searches)
        assertEquals(true, firstPage.canLoadMore)

        // The end of the list asks for the next page from the first one's cursor, and adds it.
        list.dispatch(GardeLorAction.LoadMoreRequested)
        val bothPages = await({ list.state.value as SearchState.Data }) { it.searchList.size == 2 }
        assertEquals(listOf("o1/null/gra", "o1/c2/gra"), searches)
        assertEquals(false, bothPages.canLoadMore)

        bothPages.searchList[1].resourceItem.onClick!!()
        flow.awaitScreen(ScreenState.GiveAccessCoworker(ada))

        // Up from the list and back from the choice go back through the flow.
        flow.dispatch(ColleagueAccessAction.Refresh)
        flow.awaitScreen(ScreenState.Done)
        flow.dispatch(ColleagueAccessAction.Initialize)
        flow.awaitScreen(ScreenState.Idle)
        ((list.state.value!!.uiTopNavigation as TopAppBarState.Search).topNavigationIcon as NavigationIcon.Up).iconAction()
        flow.awaitScreen(ScreenState.Done)
        (choice.getState().value!!.uiTopAppBar.topNavigationIcon as NavigationIcon.Up).iconAction()
        await({ flow.state.value }) { it == GarlaRiaNavigation.Finished }
    }
}
