/*
 * Drives the user profile details store and the view model built on it against a local back-end
 * server and an on-device database, as a signed-in owner of organisation o1. The first test walks
 * the store's state through one visit: opened, loaded, marked viewed, followed, a refused and then
 * an accepted unfollow, the report entry, and a profile of another organisation. The second test
 * reads the same journey through the view model's navigation state. Both start from
 * annAtTheBackEnd, which puts the user locally and on the server before anything is dispatched.
 */
package app.userprofile.details

import org.junit.Rule
import app.helpers.PostedAtOnce
import analytics3.AnalyticsEvent2
import api.client.StatefulHolder
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.AuthState
import app.clipboard.ClipboardUseCase
import app.helpers.BackendApiClient
import app.helpers.EnglishLanguages
import app.helpers.MainDispatchers
import app.helpers.ScreenRecorder
import app.helpers.await
import app.helpers.put
import app.helpers.testAppContainer
import app.helpers.unused
import app.links.DayPart
import app.links.TimeProvider
import app.login.UserRepository
import app.contact.state.ProfileDetailsState
import app.contact.state.ProfileNavigationEvent
import app.store3.SimpleLoadingState
import app.database4.DatabaseFactory
import app.userdirectory.AccountLocalDataSource
import app.userdirectory.UserDirectoryRepository
import gs.GoogleValidationUseCase
import userdirectory.profile.UserDirectoryViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import usecase.DatabaseTaskHandler
import user.UserProfileIdentifier
import java.util.concurrent.Executor

/**
 * A profile (job 45) as its store runs it: opened, the screen waits for the profile to load, which
 * the user repository refreshes from the back end and the store observes; in view it is marked
 * viewed and tracked; follow and unfollow go to the back end (a refused unfollow is an error until
 * handled); the report entry opens the report screen until it is opened; a profile of another
 * organisation than the owner's is not shown. Its view model gives the screen what to show.
 */
@RunWith(RobolectricTestRunner::class)
class UserProfileDetailsStoreTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    /**
     * Port 0 lets the server pick a free port, so every address below is read back from it through
     * baseUrl.
     */
    private val backend = BackendServer.start(0)
    /**
     * These tokens are shared with the app container, so requests the store makes through
     * UserRepository reach this server.
     */
    private val tokens: StatefulHolder = BackendApiClient(backend).tokens
    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the rest of the store's
     * work; Dispatchers.Main here runs on the Robolectric main looper.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @After
    fun stop() {
        // The scope is cancelled before the server stops, so no coroutine launched by the store
        // keeps running into the next test.
        scope.cancel()
        backend.stop()
    }

    /**
     * The sample owner is signed in with a token; the view model test later shows this owner's
     * organisation is o1.
     */
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val owners = OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused())
    private val container = testAppContainer(tokens, backend.baseUrl())

    /** The profiles viewed on this device: the app database's store of them, as the program keeps it. */
    private val profiles = DatabaseFactory.createAppDatabase(DatabaseFactory.createAndroidDriver(RuntimeEnvironment.getApplication())).inboxDao
    /**
     * The same DAO object is both the repository's record of viewed users and what the first test
     * reads them back from, so a write by the store is visible through viewedUsers.
     */
    private val viewedUsers = profiles as AccountLocalDataSource
    private val directory = run {
        // The executor runs each task on the calling thread, so database work done for the
        // repository finishes inline; the one handler is passed in both handler positions.
        val handler = DatabaseTaskHandler(Executor { it.run() })
        UserDirectoryRepository(owners, app.userdirectory.UserLocalDataSource { }, viewedUsers, unused(), sources.owners, handler, handler)
    }
    private val clipboard = object : ClipboardUseCase {
        override fun copy(textToCopy: String, label: String) = Unit
    }
    /**
     * Every event the store tracks is appended here, in order, and compared as a whole after the
     * unfollow.
     */
    private val screens = mutableListOf<AnalyticsEvent2>()
    private val tracking = ScreenRecorder(screens)
    private val clock = object : TimeProvider {
        // A fixed time, so any timestamp the store derives from the clock is the same on every
        // run.
        override fun currentTimeMillis() = 1_000L
        override fun currentDayPart(): DayPart = unused()
    }
    private val store = UserProfileDetailsStore(
        scope, directory, clipboard, EnglishLanguages, owners, tracking, clock, Executor { it.run() }, UserRepository(container),
    )

    /**
     * Polls store.currentState until check passes and returns the state that passed, which is why
     * the callers can assert on its other fields.
     */
    private fun awaitState(check: (UserProfileDetailsState) -> Boolean) = await({ store.currentState }, check)

    /** Ann Lee (u1 of o1), stored by name only, whose profile the back end holds, not followed. */
    private fun annAtTheBackEnd() {
        // Locally u1 has only the first name, so a full name in state can only have come from the
        // server's answer.
        container.localStore.userQueries.updateBasicInfo("u1", null, "Ann", null, null, null, null)
        // One batched answer carries the profile, a follow status of false and an empty extension
        // list, each with status 200.
        backend.put(
            "/v2/organizations/o1/batch/users/u1/profile-with-extensions",
            """{"responses":{"profile":{"status":200,"body":{"id":"u1","email":"ann@example.com","firstName":"Ann",""" +
                """"lastName":"Lee","fullName":"Ann Lee","jobTitle":"Engineer"}},"follow":{"status":200,"body":{"followed":false}},""" +
                """"installed-extensions":{"status":200,"body":{"items":[]}}}}""",
        )
    }

    @Test
    fun aProfileLoadsIsFollowedAndUnfollowedAndOpensItsReport() {
        annAtTheBackEnd()

        store.dispatch(UserAction.Init(isFromApp = true))
        val opened = awaitState { it.ownerState is AuthState.Authenticated }
        // Before any profile is asked for, an authenticated store is at the Minimal level and
        // remembers that it was launched from the app.
        assertEquals(UserProfileDetailsLevel.Minimal, opened.userProfileDetailsLevel)
        assertEquals(true, opened.isLaunchedFromApp)

        store.dispatch(UserAction.QueryUser(UserProfileIdentifier("u1", "o1")))
        // Waiting for both the full name and Idle ensures the refresh from the server is over, not
        // just begun.
        val loaded = awaitState { it.user?.fullName == "Ann Lee" && it.userProfileLoadingState == SimpleLoadingState.Idle }
        assertEquals(UserProfileDetailsLevel.Extended, loaded.userProfileDetailsLevel)
        assertEquals(false, loaded.user?.followed)

        val viewed = viewedUsers.usersLiveData("o1", 10)
        // An active observer is needed for the LiveData to keep its value up to date; the list is
        // of organisation o1, limited to 10.
        viewed.observeForever { }
        // u1 is written as a stored user before Opened is dispatched; the wait after it passes
        // once the viewed list holds u1 and nothing else.
        profiles.insertUserSimple("u1", "o1", "ann@example.com", "Ann Lee", "Ann", "Lee", null)
        store.dispatch(UserAction.Opened)
        await({ viewed.value?.map { it.id } }) { it == listOf("u1") }

        store.dispatch(UserAction.LoginRequest2)
        awaitState { it.user?.followed == true && it.followLoadingState == SimpleLoadingState.Idle }

        // No unfollow route exists on the server yet, so this first LogoutRequest ends in an Error
        // state and followed stays true.
        store.dispatch(UserAction.LogoutRequest)
        val refused = awaitState { it.followLoadingState is SimpleLoadingState.Error }
        assertEquals(true, refused.user?.followed)
        // Handing the error message back clears the follow state at once, since the next line
        // checks it without waiting.
        store.dispatch(UserAction.OnErrorHandled((refused.followLoadingState as SimpleLoadingState.Error).errorMessage))
        assertEquals(SimpleLoadingState.Idle, store.currentState.followLoadingState)
        // Only now does the server answer the unfollow route, so the second LogoutRequest succeeds
        // and followed turns false.
        backend.put("/v1/user/u1/unfollow", "{}")
        store.dispatch(UserAction.LogoutRequest)
        awaitState { it.user?.followed == false && it.followLoadingState == SimpleLoadingState.Idle }
        // One profile event from Opened, one follow, and two unfollows: the refused attempt is
        // tracked as well as the accepted one.
        assertEquals(
            listOf(AnalyticsEvent2.UserProfile("u1"), AnalyticsEvent2.UserProfileFollow(), AnalyticsEvent2.UserProfileUnfollow(), AnalyticsEvent2.UserProfileUnfollow()),
            screens,
        )

        // The report steps change the level synchronously; ReportOpened returns it to Extended,
        // the level the loaded profile had.
        store.dispatch(UserAction.OnReportUserTapped("u1"))
        assertEquals(UserProfileDetailsLevel.OpenReport("u1"), store.currentState.userProfileDetailsLevel)
        store.dispatch(UserAction.ReportOpened)
        assertEquals(UserProfileDetailsLevel.Extended, store.currentState.userProfileDetailsLevel)

        // u2 belongs to o2, not the owner's o1: the level drops to Basic and the identifier stays
        // u1 of o1, so that profile is never queried.
        store.dispatch(UserAction.QueryUser(UserProfileIdentifier("u2", "o2")))
        assertEquals(UserProfileDetailsLevel.Basic, store.currentState.userProfileDetailsLevel)
        assertEquals(UserProfileIdentifier("u1", "o1"), store.currentState.userProfileIdentifier)
    }

    /**
     * The screen's view of it: opened, it asks for the profile in the owner's organisation; loaded,
     * the details show the user with a Follow button whose tap follows; back finishes the screen.
     */
    @Test
    fun theScreenAsksForTheProfileShowsItsDetailsAndItsFollowButtonFollows() {
        annAtTheBackEnd()
        val viewModel = UserDirectoryViewModel(
            owners, directory, GoogleValidationUseCase(), clipboard, EnglishLanguages, tracking, clock, Executor { it.run() },
            UserRepository(container),
        )
        viewModel.state.observeForever { }
        // Null unless the state is the profile details event and its screen state is Loaded.
        fun details() = ((viewModel.state.value as? ProfileNavigationEvent.UserProfileDetails)
            ?.userProfileDetailsScreenState as? ProfileDetailsState.Loaded)

        viewModel.dispatch(UserAction.Init(isFromApp = false))
        // Launched from outside the app, the first state after None asks for a profile in the
        // owner's organisation o1.
        assertEquals(ProfileNavigationEvent.NoProfileInformation("o1"), await({ viewModel.state.value }) { it != ProfileNavigationEvent.None })

        viewModel.dispatch(UserAction.QueryUser(UserProfileIdentifier("u1", "o1")))
        // The check holds only for a non-null Loaded state, so the result can be dereferenced.
        val shown = await({ details() }) { it?.user?.fullName == "Ann Lee" && !it.isRefreshing }!!
        // The server said not followed, and the options menu is shown for this profile.
        assertEquals(listOf(false, true), listOf(shown.uiFollow!!.isFollowed, shown.showOptionsMenu))

        // Invoking the button's callback is the tap; the wait below passes once the details show
        // the user as followed.
        shown.uiFollow!!.uiButton.actionCallback!!.invoke()
        await({ details() }) { it?.uiFollow?.isFollowed == true }

        viewModel.dispatch(UserAction.BackPressed)
        // Back leads straight to Finish with false, read without waiting.
        assertEquals(ProfileNavigationEvent.Finish(false), viewModel.state.value)
    }
}
