/*
 * Drives ToolbarViewModel with a container over a local BackendServer, an owner held in memory, a
 * proxy notification use case that records sync calls, a converter that builds article URLs, and
 * an executor that runs work at once. Each test puts the item JSON on the server, sends Init
 * through handleCommand, and then uses await until the state LiveData shows the expected
 * ScreenEvent. Later commands, and callbacks taken from the shown ScreenState.Data, move the
 * screen on. storeItem can change the server's answer between steps.
 */
package app.journey3

import analytics3.AnalyticsEvent2
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.helpers.ApiHostOnly
import app.helpers.BackendApiClient
import app.helpers.MainDispatchers
import app.helpers.NoLinks
import app.helpers.PlainDates
import app.helpers.ScreenRecorder
import app.helpers.await
import app.helpers.put
import app.helpers.testAppContainer
import app.helpers.unused
import app.journey.EnrollmentId
import app.journey.EnrollmentItemId
import app.journey.EnrollmentSelector
import app.media3.StringConverter
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.viewstate.ScreenEvent
import app.viewstate.ScreenState
import enrollment.EnrollmentItemDetailsAction
import enrollment.EnrollmentItemOrigin
import enrollment.EnrollmentStatus
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import notification.usecase.NotificationUseCaseLegacy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer

/**
 * The enrollment item details screen (job 54): its store fetches the item from the back-end
 * stand-in, keeps it on the device and shows it with its resource and status; a tapped resource
 * opens as a web link, up navigation ends the screen, coming back from the resource fetches the item
 * again, and a refused acknowledgment shows a snackbar whose Retry fetches the item again.
 */
@RunWith(RobolectricTestRunner::class)
class ToolbarViewModelTest {
    private val backend = BackendServer.start(0)
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val tracker = ScreenRecorder()
    private val synced = mutableListOf<String>()
    /**
     * The proxy handles only sync, adding its first argument to synced. Any other
     * NotificationUseCaseLegacy method throws, so the test fails if the screen calls one.
     */
    private val viewModel = ToolbarViewModel(
        testAppContainer(BackendApiClient(backend).tokens),
        OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NotificationUseCaseLegacy::class.java)) { _, method, args ->
            if (method.name == "sync") synced += args[0] as String else throw UnsupportedOperationException(method.name)
        } as NotificationUseCaseLegacy,
        StringConverter { value, site -> "https://example.com/$site/articles/$value" },
        tracker,
        ApiHostOnly(null),
        NoLinks,
        PlainDates,
        Executor { it.run() },
    )

    @After
    fun tearDown() = backend.stop()

    /**
     * Replaces the whole answer for the user's items. viewedAt is added as viewedResourceAt only
     * when given, so by default the item has no viewedResourceAt.
     */
    private fun storeItem(isAcknowledged: Boolean, acknowledgeEnabled: Boolean = true, viewedAt: String? = null) = backend.put(
        "/v2/organizations/o1/my-enrollment-items",
        """{"items":[{"id":"i1","isAcknowledged":$isAcknowledged,"isAcknowledgeEnabled":$acknowledgeEnabled,
            ${viewedAt?.let { "\"viewedResourceAt\":\"$it\"," } ?: ""}
            "mainNotification":{"id":"n1","scheduledAt":"2026-01-05T09:00:00Z"},
            "itemConfiguration":{"id":"c1","type":"resource",
              "journey":{"id":"j1","title":{"lang":"en","value":"Onboarding"},"site":{"id":"s1","slug":"welcome"}},
              "resource":{"type":"article","id":"a1","title":{"lang":"en","value":"Read me"},"site":{"id":"s1","slug":"welcome"}},
              "channelConfiguration":{"subject":{"lang":"en","value":"Welcome"}}},
            "endUserEnrollmentPreview":{"id":"e1","user":{"id":"u1","fullName":"Ada"}},
            "assignedUser":{"id":"u2","fullName":"Grace"}}]}""",
    )

    /**
     * Observes first so the LiveData is active, then sends Init for item i1 of enrollment e1 from
     * the assignment origin and waits for any data screen.
     */
    private fun open(): ScreenState.Data {
        viewModel.state.observeForever { }
        viewModel.handleCommand(
            EnrollmentItemDetailsAction.Init(EnrollmentSelector.ById(EnrollmentId("e1")), EnrollmentItemId("i1"), EnrollmentItemOrigin.ASSIGNMENT),
        )
        return shown { true }
    }

    /**
     * Polls the state until it is a Details event whose screenState is data that passes check. Any
     * other event, or a Details event without data, keeps it waiting.
     */
    private fun shown(check: (ScreenState.Data) -> Boolean) =
        (await({ viewModel.state.value }) { ((it as? ScreenEvent.Details)?.screenState as? ScreenState.Data)?.let(check) == true }
            as ScreenEvent.Details).screenState as ScreenState.Data

    @Test
    fun theItemIsFetchedShownAndItsResourceOpens() {
        storeItem(isAcknowledged = false)
        val data = open()

        // The subtitle comes from the channel configuration's subject.
        assertEquals(ResourceOrString.ofText("Welcome"), data.info?.subtitle1)
        assertTrue(data.resourceItem?.accessory is EnrollmentStatus.NotAcknowledged)
        assertEquals(false, data.acknowledgeButton?.isAcknowledged)
        // Fetching made two sync calls through the notification use case: first the journey id,
        // then the item id.
        assertEquals(listOf("j1", "i1"), synced)

        viewModel.handleCommand(EnrollmentItemDetailsAction.Dismissed)
        // The click builds the link through the StringConverter from the resource id a1 and site
        // id s1, then emits OpenWebLink for organization o1.
        data.resourceItem!!.item.onClick!!()
        val opened = await({ viewModel.state.value }) { it is ScreenEvent.OpenWebLink }
        assertEquals(ScreenEvent.OpenWebLink("a1", null, "https://example.com/s1/articles/a1", "o1"), opened)

        // Reporting the link as handled brings the state back to Details. By then two events are
        // tracked: the item detail first, then the resource access.
        viewModel.handleCommand(EnrollmentItemDetailsAction.OnOpenEntryHandled("a1"))
        await({ viewModel.state.value }) { it is ScreenEvent.Details }
        assertEquals(
            listOf(AnalyticsEvent2.JourneyEvent.ItemDetail("i1", EnrollmentItemOrigin.ASSIGNMENT), AnalyticsEvent2.JourneyEvent.AccessResourceDetail("a1")),
            tracker.screens,
        )

        ((data.uiTopNavigation as TopAppBarState.Regular).topNavigationIcon as NavigationIcon.Up).iconAction()
        // Up ends the screen with fromUp set to true.
        assertEquals(ScreenEvent.Finished(fromUp = true), await({ viewModel.state.value }) { it is ScreenEvent.Finished })
    }

    @Test
    fun aRefusedAcknowledgmentShowsASnackbarWhoseRetryFetchesTheItemAgain() {
        storeItem(isAcknowledged = false)
        val data = open()

        // No answer is put on the server for acknowledging, so the action fails. The screen stays
        // not acknowledged and gains an error message.
        data.acknowledgeButton!!.button.actionCallback!!()
        val refused = shown { it.errorMessage != null }
        assertTrue(refused.resourceItem?.accessory is EnrollmentStatus.NotAcknowledged)

        // The server now lists the item as acknowledged, so the fetch that the snackbar action
        // starts shows Acknowledged, and the button follows.
        storeItem(isAcknowledged = true)
        assertNotNull(refused.errorMessage!!.action)
        refused.errorMessage!!.action!!.callback()
        val fetched = shown { it.resourceItem?.accessory is EnrollmentStatus.Acknowledged }
        assertEquals(true, fetched.acknowledgeButton?.isAcknowledged)
    }

    @Test
    fun comingBackFromTheResourceFetchesTheItemAgainUntilItIsConsulted() {
        // With acknowledgment disabled there is no button, and an item without viewedResourceAt
        // shows NotConsulted.
        storeItem(isAcknowledged = false, acknowledgeEnabled = false)
        val data = open()
        assertTrue(data.resourceItem?.accessory is EnrollmentStatus.NotConsulted)
        assertNull(data.acknowledgeButton)

        // After viewedResourceAt is added, Closed fetches the item again and it turns Consulted.
        storeItem(isAcknowledged = false, acknowledgeEnabled = false, viewedAt = "2026-01-06T10:00:00Z")
        viewModel.handleCommand(EnrollmentItemDetailsAction.Closed)
        shown { it.resourceItem?.accessory is EnrollmentStatus.Consulted }
    }
}
