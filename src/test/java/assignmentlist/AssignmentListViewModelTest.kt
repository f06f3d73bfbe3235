package assignmentlist

import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.enrollment.list.NavigationState
import app.enrollment.list.SearchEvent2
import app.helpers.BackendApiClient
import app.helpers.MainDispatchers
import app.helpers.put
import app.helpers.testAppContainer
import app.helpers.unused
import app.journey.EnrollmentId
import app.journey.EnrollmentItemId
import app.journeys.data.JourneysRepository
import app.store3.SimpleLoadingState
import kotlinx.coroutines.flow.emptyFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendServer

/**
 * The assignments tab of the journeys home (job 53): the view model fetches the items assigned to
 * the signed-in owner from the back-end stand-in, shows them from the app's database, keeps the
 * next page's cursor, and opens a tapped item.
 */
@RunWith(RobolectricTestRunner::class)
class AssignmentListViewModelTest {
    private val backend = BackendServer.start(0)
    private val repository = JourneysRepository(testAppContainer(BackendApiClient(backend).tokens))
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val viewModel = AssignmentListViewModel(
        repository,
        OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
        MainDispatchers,
        emptyFlow(),
    )

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun assignedItemsAreFetchedShownAndOpened() {
        backend.put(
            "/v2/organizations/o1/my-enrollment-items",
            """{"cursor":"page-2","more":true,"items":[{"id":"i1","isAcknowledged":false,"isAcknowledgeEnabled":true,
                "mainNotification":{"id":"n1","scheduledAt":"2026-01-05T09:00:00Z"},
                "itemConfiguration":{"id":"c1","type":"resource",
                  "journey":{"id":"j1","title":{"lang":"en","value":"Onboarding"},"site":{"id":"s1","slug":"welcome"}},
                  "resource":{"type":"article","id":"a1","title":{"lang":"en","value":"Read me"},"site":{"id":"s1","slug":"welcome"}},
                  "channelConfiguration":{"subject":{"lang":"en","value":"Welcome"}}},
                "endUserEnrollmentPreview":{"id":"e1","user":{"id":"u1","fullName":"Ada"}},
                "assignedUser":{"id":"u2","fullName":"Grace","profilePictureUrl":"https://example.com/grace.png"}}]}""",
        )

        viewModel.onEvent(SearchEvent2.Init)
        var state = viewModel.screenState.value
        var tries = 0
        while (tries++ < 300 && (state.initialLoadingState != SimpleLoadingState.Idle || state.items.isNullOrEmpty())) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
            state = viewModel.screenState.value
        }

        assertEquals(listOf(EnrollmentItemId("i1")), state.items?.map { it.id })
        assertEquals("page-2", state.cursor)
        assertTrue(state.hasMoreItems)

        viewModel.onEvent(SearchEvent2.OnEnrollmentItemTapped(EnrollmentId("e1"), EnrollmentItemId("i1"), null))
        assertEquals(
            NavigationState.OpenEnrollmentItem(EnrollmentId("e1"), EnrollmentItemId("i1"), null),
            viewModel.screenState.value.navigationLevel,
        )
    }
}
