/*
 * Runs EnrollmentDetailsViewModel against a JourneysRepository built over a local back-end server,
 * with the sample owner signed in. After Init, the state is Loaded with details that go from
 * Loading to Idle or Error, and Close replaces it with Closed. The fetch finishes asynchronously,
 * so each test polls up to 300 times: it sleeps 10 ms and idles the main looper, about 3 s in all,
 * then makes its assertions.
 */
package enrollmentdetails

import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.helpers.BackendApiClient
import app.helpers.MainDispatchers
import app.helpers.put
import app.helpers.testAppContainer
import app.helpers.unused
import app.journey.EnrollmentId
import app.journey.EnrollmentSelector
import app.journey.JourneyId
import app.journeys.data.JourneysRepository
import app.store3.SimpleLoadingState
import events.EnrollmentDetailsEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import state.EnrollmentDetailsState

/**
 * Enrollment details (job 54) as its screen runs them: the view asks the screen's view model for
 * the enrollment it was opened with, the view model fetches it from the back-end stand-in, shows it
 * from the app's database, and the up arrow closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class EnrollmentDetailsViewModelTest {
    /**
     * Port 0 lets the system pick a free port.
     */
    private val backend = BackendServer.start(0)
    private val repository = JourneysRepository(testAppContainer(BackendApiClient(backend).tokens))
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val viewModel = EnrollmentDetailsViewModel(
        repository,
        OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
    )

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theOpenedEnrollmentIsFetchedShownAndClosed() {
        // The test expects the enrollment list for organisation o1 to be requested here.
        // globalProgress 40 and the preview's title and description are asserted below.
        backend.put(
            "/v2/organizations/o1/my-enrollments",
            """{"items":[{"id":"e1","journeyId":"j1","globalProgress":40,
                "journeyPreview":{"id":"j1","title":{"lang":"en","value":"Onboarding"},"description":{"lang":"en","value":"First weeks"}}}]}""",
        )
        // An empty item list, so only the enrollment itself is shown.
        backend.put("/v2/organizations/o1/my-enrollment-items", """{"items":[]}""")

        viewModel.dispatch(EnrollmentDetailsEvent.Init(EnrollmentSelector.ById(EnrollmentId("e1"))))
        // Loading is visible straight after dispatch, before the looper has run.
        assertEquals(SimpleLoadingState.Loading, details().loadingState)
        var tries = 0
        // Stops once loading is Idle and an enrollment is present, or after 300 tries. On a
        // timeout the assertions below fail.
        while (tries++ < 300 && (details().loadingState != SimpleLoadingState.Idle || details().enrollment == null)) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val enrollment = details().enrollment
        assertEquals(SimpleLoadingState.Idle, details().loadingState)
        // The journey id, title and description come from journeyPreview in the JSON.
        assertEquals(JourneyId("j1"), enrollment?.journeyId)
        assertEquals("Onboarding", enrollment?.journeyTitle?.value)
        assertEquals("First weeks", enrollment?.journeyDescription?.value)
        assertEquals(40, enrollment?.globalProgress)

        viewModel.dispatch(EnrollmentDetailsEvent.Close)
        // Close changes the state without idling the looper.
        assertEquals(EnrollmentDetailsState.Closed, viewModel.state.value)
    }

    @Test
    fun aFailedFetchIsShownAndEndsTheLoading() {
        // No response is set for these paths, so the fetch fails.
        viewModel.dispatch(EnrollmentDetailsEvent.Init(EnrollmentSelector.ById(EnrollmentId("e2"))))
        var tries = 0
        // Waits only while the state is Loading, so any other state, success or Error, ends the
        // loop.
        while (tries++ < 300 && details().loadingState == SimpleLoadingState.Loading) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertTrue(details().loadingState is SimpleLoadingState.Error)
        assertNull(details().enrollment)
    }

    /**
     * The cast throws if the state is Closed or anything other than Loaded.
     */
    private fun details() = (viewModel.state.value as EnrollmentDetailsState.Loaded).details
}
