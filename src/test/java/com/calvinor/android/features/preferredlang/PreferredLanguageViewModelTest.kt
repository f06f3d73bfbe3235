/*
 * Drives PreferredLanguageViewModel with actions and checks each state it emits through LiveData.
 * The owner's organisation offers en, fr and de, and preferences are kept in the owner database
 * through a disk scheduler. The owner use case reloads the account through the sync source that
 * DataSourceModule builds over a client signed in to a local back end. Organisation and admin
 * answers are served for every test, but the account is served only by tests that call
 * serveTheAccount, so the remaining test sees the account request fail. Work crosses the disk
 * queue and the main looper, which is why the tests idle after loading or storing.
 */
package com.calvinor.android.features.preferredlang

import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.auth.OwnerOrganization
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.database.owner.PreferredLanguageLocalDataSourceImpl
import app.database6.Database
import app.di4.DataSourceModule
import app.helpers.HostApiClient
import app.helpers.MainDispatchers
import app.helpers.RecordingLogManager
import app.helpers.UnconfinedDispatchers
import app.helpers.put
import app.message.ProfilePictureUrlBuilder
import app.owner.createAndroidDriver
import app.owner.createDatabase
import app.owner2.OwnerRepositoryImpl
import app.preferredlanguage.PreferredLanguageEntity
import app.scheduler.NamedTaskScheduler
import app.search3.ConfigRepositoryImpl
import app.store3.SimpleLoadingState
import com.calvinor.android.features.preferredlang.domain.PreferredLanguageUseCase
import com.calvinor.android.features.preferredlang.model.PreferredLanguageState
import com.calvinor.android.features.preferredlang.model.PreferredLanguageStep
import com.calvinor.android.features.preferredlang.store.PreferredLanguageAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import java.util.concurrent.Executor

/**
 * Job 65, the preferred-language flow as its view model runs it: the organisation's languages are listed
 * with the stored one picked, a pick is stored for the account, up walks back out of the flow, and
 * a failed load shows its error until it has been seen. The owner is loaded again through the program's
 * RemoteAccountRepository (as DataSourceModule builds it) from the back-end stand-in's account, organisation
 * and admin permissions; its context is kept by OwnerRepositoryImpl over the app's database (as ServicesImpl
 * builds it).
 */
@RunWith(RobolectricTestRunner::class)
class PreferredLanguageViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val database = createDatabase(createAndroidDriver(context))
    /**
     * Preference reads and writes go through this named queue, not the test thread, so their
     * results arrive only after idle().
     */
    private val scheduler = NamedTaskScheduler("disk")
    private val preferences = PreferredLanguageLocalDataSourceImpl(database, scheduler)
    /**
     * The organisation's languages, in this order, become the listed items: English, français,
     * Deutsch.
     */
    private val owner = InMemoryOwnerSources.sampleOwner().copy(organization = organization("en", "fr", "de"))
    private val sources = InMemoryOwnerSources(owner, InMemoryOwnerSources.sampleToken())
    private val backend = BackendServer.start(0)
    /**
     * The token points the client at the local server's address for organisation o1.
     */
    private val host = HostApiClient(context).also {
        it.tokens.setOrganizationToken(
            OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"),
        )
    }
    private val remote = DataSourceModule().provideSyncDataSource(
        UnconfinedDispatchers, context, host.client, ProfilePictureUrlBuilder(host.tokens), RecordingLogManager(),
    )
    /**
     * The config repository gets a second in-memory database of its own, separate from the
     * preferences database.
     */
    private val ownerRepository = OwnerRepositoryImpl(
        ConfigRepositoryImpl(app.database7.createDatabase(AndroidSqliteDriver(Database.schema(), context, null))), remote,
    )
    /**
     * The executor runs each task at once, so a dispatch updates state before it returns unless
     * the work waits on the disk queue.
     */
    private val viewModel = PreferredLanguageViewModel(
        Executor { it.run() },
        OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, remote, ownerRepository),
        PreferredLanguageUseCase(sources.owners, preferences),
    )
    /**
     * This holds the latest emitted state and stays null until the first emission.
     */
    private var state: PreferredLanguageState? = null

    init {
        // observeForever needs no lifecycle owner and is registered before any dispatch, so no
        // emission is missed.
        viewModel.state.observeForever { state = it }
        backend.put("/v1/customers/o1", """{"id":"o1","name":"Org One","slug":"org-one","properties":{"availableLangs":["en","fr","de"]}}""")
        backend.put("/v2/organizations/o1/users/me/is-admin", """{"isCommunityAdmin":false,"isSiteAdmin":false}""")
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * The account's id a1 is the key the preference rows use in these tests.
     */
    private fun serveTheAccount() = backend.put(
        "/v1/user/get",
        """{"id":"a1","email":"ada@example.org","firstName":"Ada","fullName":"Ada Lovelace","lastName":"Lovelace","lang":"en"}""",
    )

    @Test
    fun theOrganisationsLanguagesLoadAndAPickIsStoredForTheAccount() {
        serveTheAccount()
        // Storing fr for a1 beforehand is what makes the load pick français.
        database.getQueries().insert(PreferredLanguageEntity("a1", "fr"))
        viewModel.dispatch(PreferredLanguageAction.Load)
        // Loading is visible right after dispatch, because the executor is immediate and the rows
        // have not come back yet.
        assertEquals(SimpleLoadingState.Loading, state!!.content.uiState)
        idle()
        assertEquals(SimpleLoadingState.Idle, state!!.content.uiState)
        // Each item is the language's name in that language, in the organisation's order.
        assertEquals(listOf("English", "français", "Deutsch"), state!!.items)
        assertEquals("français", state!!.selection?.language)

        viewModel.dispatch(PreferredLanguageAction.ContentClick)
        assertEquals(PreferredLanguageStep.PICK_CONTENT, state!!.content.step)
        // The pick is given by display name and stored as the tag de.
        viewModel.dispatch(PreferredLanguageAction.LanguageSelected("Deutsch"))
        idle()
        assertEquals(PreferredLanguageStep.SETTINGS, state!!.content.step)
        // The stored tag is read back from the same store the use case wrote to.
        assertEquals("de", preferences.getPreferredLanguage("a1")?.languageTag)
        assertEquals("Deutsch", state!!.language?.name)
    }

    @Test
    fun aNameTheOrganisationDoesNotOfferIsNotStoredAndUpLeavesStepByStep() {
        serveTheAccount()
        // This idle runs before any Load, so no selection is in place when the pick is made.
        idle()
        viewModel.dispatch(PreferredLanguageAction.ContentClick)
        // italiano is not among en, fr and de, so nothing is stored, the selection stays null and
        // the step stays PICK_CONTENT.
        viewModel.dispatch(PreferredLanguageAction.LanguageSelected("italiano"))
        idle()
        assertNull(preferences.getPreferredLanguage("a1"))
        assertNull(state!!.selection)
        assertEquals(PreferredLanguageStep.PICK_CONTENT, state!!.content.step)

        // Up moves one step at a time: PICK_CONTENT to SETTINGS, then SETTINGS to FINISHED.
        viewModel.dispatch(PreferredLanguageAction.NavigateUp)
        assertEquals(PreferredLanguageStep.SETTINGS, state!!.content.step)
        viewModel.dispatch(PreferredLanguageAction.NavigateUp)
        assertEquals(PreferredLanguageStep.FINISHED, state!!.content.step)
    }

    @Test
    fun aFailedLoadShowsItsErrorUntilThatErrorIsSeen() {
        // The back end holds no account: the load fails with its message.
        viewModel.dispatch(PreferredLanguageAction.Refresh)
        idle()
        val error = (state!!.content.uiState as SimpleLoadingState.Error).errorMessage
        // The message is the text of the back end's not-found answer for the account path, which
        // no test here has served.
        assertEquals("Not found: /v1/user/get", error.text)

        // An ErrorShown carrying a different message leaves the error in place.
        viewModel.dispatch(PreferredLanguageAction.ErrorShown(app.util3.ErrorMessage.create("offline")))
        assertEquals(SimpleLoadingState.Error(error), state!!.content.uiState)
        // Only the error's own message clears the state back to Idle.
        viewModel.dispatch(PreferredLanguageAction.ErrorShown(error))
        assertEquals(SimpleLoadingState.Idle, state!!.content.uiState)
    }

    /**
     * The given languages fill the second argument, and every other field is fixed across tests.
     */
    private fun organization(vararg languages: String) = OwnerOrganization(
        "o1", languages.toList(), null, "http://localhost", null, null, emptyList<Any>(), false, null, null,
        null, "Org One", "org-one", emptyList<Any>(), emptyList<Any>(), null,
    )

    /** Lets the disk queue map the rows and the main looper take what it posts, as the app runs them. */
    private fun idle() = repeat(50) {
        // Fifty rounds of a 10 ms sleep, about 500 ms in all, give the disk thread time to finish
        // its work.
        Thread.sleep(10)
        // Each round idles the main looper, so whatever the disk thread has posted by then is
        // processed.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
