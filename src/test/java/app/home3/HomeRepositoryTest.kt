package app.home3

import app.config.ConfigState
import app.config3.ConfigRepository
import app.directories.DirectoriesRepositoryImpl
import app.error.RequestContext
import app.error.Session
import app.helpers.BackendApiClient
import app.helpers.put
import app.helpers.testAppContainer
import app.mobileconfig2.MobileConfigurationId
import app.shortcuts.DatabaseShortcutRepository
import app.store2.SessionStoreImpl
import data.directory.DirectoryRepositoryImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import navigation.FavoritesFeature
import navigation.FeatureFlag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer

/**
 * The mobile configuration use case (the start's syncService, which the configuration refresh of
 * job 67 calls), built as the start builds it over the app container: a fetched configuration is
 * stored and offered, its directory shortcut's entries come first among the homepage shortcuts,
 * and a failed fetch answers the stored configuration (or the defaults) with the error.
 */
@RunWith(RobolectricTestRunner::class)
class HomeRepositoryTest {
    private val backend = BackendServer.start(0)
    private val container = testAppContainer(BackendApiClient(backend).tokens, backend.baseUrl())
    private val repository = HomeRepository(
        SessionStoreImpl(container.localStore),
        ConfigRepository(container.session, container.settingsStore, container.customerConfigurationProvider),
        DirectoriesRepositoryImpl(container.session, container.languageProvider),
        DirectoryRepositoryImpl(container.localStore),
        DatabaseShortcutRepository(container.localStore),
        featureFlags = object : FavoritesFeature {
            override suspend fun isEnabled(featureFlag: FeatureFlag) = true
        },
    )

    @After
    fun stopBackend() = backend.stop()

    private suspend fun fetch(user: String) =
        repository.fetchSections(RequestContext("o1"), Session(user), "com.calvinor.android")

    @Test
    fun aFetchedConfigurationIsStoredWithItsShortcutsAndAFailedFetchAnswersTheStoredOne() = runBlocking {
        // Nothing stored yet: the defaults (none) come with the error.
        val first = fetch("u1") as ConfigState.ErrorState
        assertEquals(emptyList<Any>() to 404, first.mobileConfigurations to first.error.errorCode)

        backend.put(
            "/v2/organizations/o1/users/u1/mobile-configurations",
            """{"items":[{"id":"mc1","name":"Main","priority":1,"mainFeatures":[
                {"id":"home","displayName":{"lang":"en","value":"Home"},"type":"HOMEPAGE","settings":{"sections":[
                  {"type":"directoryShortcut","id":"ds","settings":{"directoryPreview":{"id":"d1"}}}]}}]}]}""",
        )
        backend.put("/v1/directory/get", """{"id":"d1","name":{"en":"Tools"}}""")
        backend.put(
            "/v1/directory/entry/list/e1",
            """{"id":"e1","directory":"d1","name":{"en":"Wiki"},"link":{"en":"https://wiki.example.org"},"type":"link"}""",
        )

        val fetched = fetch("u1") as ConfigState.SuccessState
        val configuration = repository.getMobileConfigurations().first()
        assertEquals(MobileConfigurationId("mc1"), configuration.id)
        assertEquals(listOf(configuration), fetched.mobileConfigurations)
        val shortcuts = DatabaseShortcutRepository(container.localStore).currentItems(configuration)
        assertEquals("e1", shortcuts.first().id)

        // The stored configuration answers when the server fails.
        val failed = fetch("nobody") as ConfigState.ErrorState
        assertEquals(listOf(configuration) to 404, failed.mobileConfigurations to failed.error.errorCode)
    }
}
