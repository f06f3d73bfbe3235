/*
 * Drives MainStore against a local BackendServer and checks how the home screen refreshes the
 * owner and the unread badge. The store is built with real owner, account, notification and
 * permission use cases. Every executor, task handler and dispatcher runs work in place, and the
 * main looper is idled after each dispatch, so each assertion sees settled state. The test adds
 * server answers step by step: first without the customer answer, then with it, then with the
 * owner cleared. After each step it checks refreshOwnerState, the stored owner, the owner context
 * in the database and the badge text.
 */
package app.home

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.RemoteAccountRepository
import app.account.SharedAccountPreferences
import app.account2.DefaultMobileConfigurationProvider
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.configuration.FeatureStateStore
import app.database6.Database
import app.database7.createDatabase
import app.customer.MobileConfiguration
import app.feature3.HighlightableFeatureController
import app.feature3.MobileConfigRepository
import app.feature3.ProviderFactory
import app.feature3.RemoteDataSource
import app.helpers.EnglishLanguages
import app.helpers.notificationUseCases
import app.helpers.permissionUseCase
import app.helpers.HostApiClient
import app.helpers.NoLearningLinks
import app.helpers.RecordingLogManager
import app.helpers.TestUserNames
import app.helpers.notificationGroup
import app.helpers.put
import app.api.NetworkModule
import com.calvinor.android.http.model.ApiNotificationGroup
import app.helpers.UnconfinedDispatchers
import app.hometab.HomeTabController
import app.message.ProfilePictureUrlBuilder
import app.notification.NotificationRemoteDataSource
import app.owner2.OwnerRepositoryImpl
import app.search3.ConfigRepositoryImpl
import app.store3.SimpleLoadingState
import com.calvinor.android.content.AppPreferences
import com.calvinor.android.features.notification.model.NotificationPayload
import com.calvinor.android.features.notification.model.OwnerNotificationData
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import navigation.FavoritesFeature
import navigation.FeatureFlag
import notification.usecase.NotificationCenterLocalDataSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import usecase.DatabaseTaskHandler

/**
 * The home screen's refresh (job 7), through MainStore as the home view model builds it: the
 * refresh registers the signed-in owner again from the back-end stand-in's account, organisation and
 * admin permissions (stored, with the owner context seeded) and brings the server's unread count to
 * the badge (the notification service of the stand-in answers it, capped at 30+); a failed lookup
 * fails the owner's load with the back end's message and keeps the stored owner, and signed out the
 * load fails.
 */
@RunWith(RobolectricTestRunner::class)
class MainStoreTest {

    /**
     * The Robolectric application, shared by every collaborator that needs a Context.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Seeded with the sample owner and token. The store reads the signed-in owner through
     * sources.owners, and the test checks sources.storedOwner after each refresh.
     */
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    /**
     * Coroutines start on the dispatching thread, so a dispatch has begun its work by the time it
     * returns; stop cancels this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * Each database task runs at once on the caller, so its writes are in place before the
     * assertions.
     */
    private val handler = DatabaseTaskHandler { it.run() }

    /** The notification service of the back-end stand-in, reached at the organisation token's cell. */
    private val backend = BackendServer.start(0)
    /**
     * The organisation token carries the server's base URL and the organisation id o1, which is
     * the id in the paths the test puts under /v2/organizations/o1.
     */
    private val host = HostApiClient(context).also {
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    /**
     * Fetches the unread notifications through the same client, so the 45 groups put on the server
     * reach the badge.
     */
    private val remote = NotificationRemoteDataSource(host.client, context, EnglishLanguages, TestUserNames, NoLearningLinks)

    /** The owner's account, organisation and permissions come from the same back-end stand-in. */
    private val ownerRemote = RemoteAccountRepository(
        UnconfinedDispatchers, context, host.client, ProfilePictureUrlBuilder(host.tokens), RecordingLogManager(),
    )

    /** The owner context as the graph keeps it (ServicesImpl's notificationService), over the app's database. */
    private val contexts = ConfigRepositoryImpl(createDatabase(AndroidSqliteDriver(Database.schema(), context, null)))
    /**
     * After a successful refresh, the owner context is written through here, and the test reads it
     * back with contexts.load().
     */
    private val ownerRepository = OwnerRepositoryImpl(contexts, ownerRemote)

    /** The centre's local store; the home screen keeps only the owner's data (the badge). */
    private val centre = object : NotificationCenterLocalDataSource {
        // Keyed by organisation and owner id. getOrPut makes observe, save and delete share one
        // LiveData per pair, so a save reaches an observer that subscribed earlier.
        val ownerData = mutableMapOf<Pair<String, String>, MutableLiveData<OwnerNotificationData?>>()
        override fun observeOwnerNotificationData(organizationId: String, ownerId: String) =
            ownerData.getOrPut(organizationId to ownerId) { MutableLiveData(null) }

        // postValue delivers on the main looper, which is one reason the test idles the looper
        // after each dispatch.
        override fun saveOwnerNotificationData(organizationId: String, ownerId: String, ownerNotificationData: OwnerNotificationData) =
            observeOwnerNotificationData(organizationId, ownerId).postValue(ownerNotificationData)

        override fun deleteOwnerNotificationData(organizationId: String, ownerId: String) =
            observeOwnerNotificationData(organizationId, ownerId).postValue(null)

        // The unread and full notification lists do nothing here, and each observe call returns a
        // new empty LiveData.
        override fun deleteUnreadNotifications(organizationId: String, ownerId: String) = Unit
        override fun replaceUnreadNotifications(organizationId: String, ownerId: String, notifications: List<NotificationPayload>, clearExisting: Boolean) = Unit
        override fun deleteNotifications(organizationId: String, ownerId: String) = Unit
        override fun replaceNotifications(organizationId: String, ownerId: String, notifications: List<NotificationPayload>, clearExisting: Boolean) = Unit
        override fun markNotificationAsRead(organizationId: String, ownerId: String, notificationId: String) = Unit
        override fun deleteNotification(organizationId: String, ownerId: String, notificationId: String) = Unit
        override fun observeUnreadNotifications(organizationId: String, ownerId: String): LiveData<List<NotificationPayload>> = MutableLiveData(emptyList())
        override fun addNotification(organizationId: String, ownerId: String, notification: NotificationPayload) = Unit
        override fun observeNotifications(organizationId: String, ownerId: String): LiveData<List<NotificationPayload>> = MutableLiveData(emptyList())
        override fun getNotifications(organizationId: String, ownerId: String) = emptyList<NotificationPayload>()
    }

    /**
     * Uses the same owner source, remote source and centre as the store. Its cursorLiveData is the
     * badge text that the test observes.
     */
    private val notifications = notificationUseCases(context, sources.owners, remote, centre) { it.run() }

    /**
     * The configuration sources give no configuration: the provider factory always returns
     * Failure("offline"), and the remote source returns null or empty for every call.
     */
    private val store = MainStore(
        scope,
        ownerUseCase = OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, ownerRemote, ownerRepository),
        mobileConfigurationUseCase = MobileConfigRepository(
            sources.owners,
            ProviderFactory { _, _, _ -> app.feature3.AccountLocalDataSource.Failure("offline") },
            object : RemoteDataSource {
                override fun observeItems(appId: String, libraryId: String) = flowOf<MobileConfiguration?>(null)
                override fun fetchItems(appId: String, lang: String): MobileConfiguration? = null
                override fun saveItems(appId: String, lang: String, items: List<MobileConfiguration>) = Unit
                override fun clear() = Unit
                override fun observeLiveItems(appId: String, lang: String): LiveData<MobileConfiguration> = MutableLiveData()
            },
            object : DefaultMobileConfigurationProvider {
                override fun getDefaultMobileConfigurations() = emptyList<MobileConfiguration>()
            },
            handler, handler,
        ),
        accountPreferencesUseCase = HomeTabController(sources.owners, SharedAccountPreferences(context), handler),
        highlightableFeatureUseCase = HighlightableFeatureController(sources.owners, FeatureStateStore(AppPreferences(context)), handler),
        notificationUseCase = notifications,
        permissionUseCase = permissionUseCase(context, sources.owners, sources.tokens),
        featuresManager = object : FavoritesFeature {
            // Every feature flag is off.
            override suspend fun isEnabled(featureFlag: FeatureFlag) = false
        },
        executor = Executor { it.run() },
    )

    /**
     * Runs after each test.
     */
    @After
    fun stop() {
        // Cancelling stops any coroutine the store started before the next test.
        scope.cancel()
        backend.stop()
        // Clears the home tab preferences stored for the sample account, so no test sees values
        // left by an earlier one.
        SharedAccountPreferences(context).clear(InMemoryOwnerSources.sampleOwner().currentAccount.id)
    }

    @Test
    fun theRefreshRegistersTheOwnerAgainAndBringsTheServersUnreadCountToTheBadge() {
        // Every value the badge delivers, in order; only the last is checked.
        val badge = mutableListOf<String?>()
        notifications.cursorLiveData.observeForever { badge += it }
        // Serialises with the app's own Moshi, so the JSON has the shape the client parses.
        val group = NetworkModule().provideMoshi().adapter(ApiNotificationGroup::class.java)
        // Puts 45 unread groups, n0 to n44. Because 45 is above the cap of 30, the badge later
        // reads "30+" and not "45".
        repeat(45) { backend.put("/v1/notification/items/n$it", group.toJson(notificationGroup("n$it", read = false))) }
        // The account answer gives id a1 and full name Ada King. These are the values the
        // registered owner must carry once the refresh succeeds.
        backend.put("/v1/user/get", """{"id":"a1","email":"ada@example.org","firstName":"Ada","fullName":"Ada King","lastName":"King","lang":"en"}""")
        // Answers with isSiteAdmin true and isCommunityAdmin false. The registered owner is later
        // expected to have isAdmin true.
        backend.put("/v2/organizations/o1/users/me/is-admin", """{"isCommunityAdmin":false,"isSiteAdmin":true}""")

        // The organisation is not found yet: the owner's load fails with the back end's message.
        store.dispatch(HomeEvent.OnHomeScreenShown)
        // Runs the main-thread posts queued during the dispatch, so the state and the badge have
        // settled.
        shadowOf(Looper.getMainLooper()).idle()
        // The failed lookup must leave the stored owner unchanged, which the next line checks.
        assertEquals("Not found: /v1/customer/get", (store.currentState.refreshOwnerState as SimpleLoadingState.Error).errorMessage.text)
        assertEquals(InMemoryOwnerSources.sampleOwner(), sources.storedOwner.value)

        // With the customer answer now on the server, the same event completes the refresh.
        backend.put("/v1/customers/o1", """{"id":"o1","name":"Org One","slug":"org-one"}""")
        store.dispatch(HomeEvent.OnHomeScreenShown)
        shadowOf(Looper.getMainLooper()).idle()

        // Idle means the owner refresh finished without error.
        assertEquals(SimpleLoadingState.Idle, store.currentState.refreshOwnerState)
        assertEquals("30+", badge.last())
        val registered = sources.storedOwner.value!!
        // The stored owner now holds the server's account and organisation, not the sample
        // owner's.
        assertEquals(listOf("a1", "Ada King", "o1", "Org One"), listOf(registered.currentAccount.id, registered.currentAccount.fullName, registered.organizationInfo.id, registered.organizationInfo.name))
        assertEquals(true, registered.isAdmin)
        // load is a suspend call, so runBlocking waits for the owner context saved during the
        // refresh.
        assertEquals("Ada King", runBlocking { contexts.load() }!!.account.fullName)

        // Signed out, the owner's load fails.
        sources.owners.clear()
        // With no owner stored, the refresh has no one to load.
        store.dispatch(HomeEvent.OnHomeScreenShown)
        shadowOf(Looper.getMainLooper()).idle()
        // The cast fails the test if the state is anything other than Error.
        val failed = store.currentState.refreshOwnerState as SimpleLoadingState.Error
        assertEquals("No user found", failed.errorMessage.text)
    }
}
