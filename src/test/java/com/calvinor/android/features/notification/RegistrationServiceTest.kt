/*
 * Runs RegistrationService's onHandleWork directly against a local BackendServer. Every dependency
 * is set by hand through RegistrationServiceInjector, and the test then reads back what the server
 * holds. The handle helper builds a fresh service for each intent, injects its dependencies, then
 * calls the method by reflection. Those dependencies are a repository over ApiClient2, the
 * installation id, a single fr/be language, a scheduler whose enqueue yields push-1, and a chat
 * service that records tokens. Each test checks both sides: the device register path on the
 * backend and the chatTokens list.
 */
package com.calvinor.android.features.notification

import android.content.Intent
import app.api.AllowedHosts
import app.api.ApiClient2
import app.api.ResultCall
import app.helpers.LanguageCode
import app.helpers.LanguageProvider
import app.instance.InstallationIdProvider
import com.calvinor.android.http.model.MoshiConfig
import device.UserDeviceRepository
import notification.usecase.ChatService
import notifications.RegistrationServiceInjector
import notifications.SyncScheduler
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.converter.moshi.MoshiConverterFactory
import server.BackendServer
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.Locale

/**
 * Job 42, the server side: the registration service, injected as the component injects it,
 * registers the device on the organisation's server with the push token that Firebase hands it,
 * the installation id and the preferred language; a Stream request hands the token to the chat
 * side instead.
 */
@RunWith(RobolectricTestRunner::class)
class RegistrationServiceTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, which
     * stopBackend stops afterwards.
     */
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    private val hosts = AllowedHosts()
    /**
     * Points at the same backend base URL, with the app's Moshi configuration and ResultCall's
     * call adapter, so UserDeviceRepository's requests land on this backend.
     */
    private val apiClient = ApiClient2(
        backend.baseUrl().toHttpUrl(),
        listOf(MoshiConverterFactory.create(MoshiConfig.CALVINOR_MOSHI)),
        listOf(ResultCall.Factory()),
        OkHttpClient(),
        hosts,
    )
    /**
     * Offers one language, LanguageCode("fr", "be"), which the registration test expects to reach
     * the server as "fr-BE"; defaultLanguage is that same entry.
     */
    private val french = object : LanguageProvider {
        override val languages = listOf(LanguageCode("fr", "be"))
        override val defaultLanguage get() = languages.first()
        override val locales = emptyList<Locale>()
        override val expandedLocaleLanguages = languages
        override val availableLocales = emptyList<Locale>()
        override fun refresh() = Unit
    }

    /** Firebase's token, which this machine can't get from Google. */
    private val firebaseToken = object : SyncScheduler {
        // Always returns the fixed value push-1, which the tests look for either in the server
        // body or in chatTokens.
        override suspend fun enqueue() = "push-1"
        override fun cancel() = Unit
    }
    /**
     * Collects every token handed to the chat side, in order; an empty list means the chat side
     * was never told.
     */
    private val chatTokens = mutableListOf<String>()
    private val chat = object : ChatService {
        override fun onTokenChanged(newToken: String) {
            chatTokens += newToken
        }
    }
    /**
     * A real provider over the Robolectric application, so the test compares the body against
     * whatever id it returns rather than a literal.
     */
    private val installation = InstallationIdProvider(context)

    @After
    fun stopBackend() = backend.stop()

    /**
     * A new service per call keeps state from carrying between intents. All injections come before
     * the reflective call so the service has its dependencies when it handles the intent.
     */
    private fun handle(intent: Intent) {
        val service = Robolectric.buildService(RegistrationService::class.java).get()
        RegistrationServiceInjector.injectTracker(service, UserDeviceRepository(apiClient))
        RegistrationServiceInjector.injectConfig(service, installation)
        RegistrationServiceInjector.injectRegistry(service, french)
        RegistrationServiceInjector.injectStore(service, firebaseToken)
        RegistrationServiceInjector.injectClock(service, chat)
        // Access checks are turned off for the declared method. invoke returns when onHandleWork
        // returns, and the tests read the backend right after.
        RegistrationService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }
            .invoke(service, intent)
    }

    /**
     * A plain JDK HttpClient GET, outside the app's client, reads what the backend holds at the
     * device register path.
     */
    private fun registered(): HttpResponse<String> = HttpClient.newHttpClient().send(
        HttpRequest.newBuilder(URI.create(backend.baseUrl() + "/v1/user/device/register")).GET().build(),
        HttpResponse.BodyHandlers.ofString(),
    )

    @Test
    fun aRegistrationRegistersTheDeviceWithItsPushTokenOnTheServer() {
        // Only the registration flag is set, so the server path is the one under test.
        handle(Intent().putExtra(INTENT_EXTRA_IS_REGISTRATION, true))

        val device = registered()
        assertEquals(200, device.statusCode())
        val body = device.body()
        // Each check passes the body as its failure message, so a failing assertion prints the
        // whole stored JSON.
        assertTrue(body, body.contains("\"registrationId\":\"push-1\""))
        assertTrue(body, body.contains("\"deviceId\":\"${installation.getInstallationId()}\""))
        assertTrue(body, body.contains("\"lang\":\"fr-BE\""))
        assertTrue(body, body.contains("\"appPackageName\":\"com.calvinor.android\""))
        // On the server path the chat side must not have received the token.
        assertEquals(emptyList<String>(), chatTokens)
    }

    @Test
    fun aStreamRequestHandsTheTokenToTheChatSideAndRegistersNothingOnTheServer() {
        // Both flags are set; the Stream flag decides, sending the token to the chat side.
        handle(Intent().putExtra(INTENT_EXTRA_IS_REGISTRATION, true).putExtra(INTENT_EXTRA_IS_GET_STREAM, true))

        assertEquals(listOf("push-1"), chatTokens)
        // A 404 at the register path shows that no device was registered on the server.
        assertEquals(404, registered().statusCode())
    }
}
