/*
 * Tests that PushDeviceManager holds on to a push token given before any ChatClient exists. Once
 * the session's LiveData provides a client, the signed-in owner is connected with the session's
 * chat token, and the push token is registered as a FIREBASE device of that user. The owner comes
 * from in-memory sources through an OwnerUseCase on unconfined dispatchers, and the connection
 * finishes asynchronously, so the test polls for it.
 */
package app.notification

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.Owner
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import app.state2.ScreenDependencies
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.token.TokenProvider
import io.getstream.chat.android.models.Device
import io.getstream.chat.android.models.PushProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * Job 42, its chat side: a push token handed over before the chat client is there waits for it,
 * then the signed-in account is connected to the chat and the token registered as its Firebase
 * device.
 */
@RunWith(RobolectricTestRunner::class)
class PushDeviceManagerTest {
    private val owner = InMemoryOwnerSources.sampleOwner()
    private val dispatchers = UnconfinedDispatchers
    private val sources = InMemoryOwnerSources(owner)
    /**
     * Starts with no value, so the manager has no client when the token arrives.
     */
    private val clients = MutableLiveData<ChatClient>()
    private val session = object : ScreenDependencies {
        override fun getViewModel(): LiveData<ChatClient> = clients
        // The router flow emits nothing, so the only client the test provides comes through
        // clients.
        override fun getRouter(): Flow<ChatClient> = flowOf()
        override fun getStore(): TokenProvider = object : TokenProvider {
            override fun loadToken(): String = "chat-token"
        }
    }

    @Test
    fun aTokenGivenBeforeTheChatClientIsRegisteredForTheSignedInAccountOnceItIsThere() {
        val manager = PushDeviceManager(OwnerUseCase(dispatchers, sources.owners, sources.tokens, unused(), unused()), session)
        // A random key gives each run its own client.
        val client = ChatClient.Builder("org-" + UUID.randomUUID(), RuntimeEnvironment.getApplication()).build()

        manager.onTokenChanged("push-token-1")
        // The client is set only after the token, which is the order under test.
        clients.value = client

        // Polls for up to 10 seconds. Each round idles the main looper so posted work runs, then
        // sleeps 5 ms until a device list exists for user a1.
        val deadline = System.currentTimeMillis() + 10_000
        while (client.store.devices["a1"] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // The connected user is the sample owner, whose id the test expects to be a1.
        assertEquals("a1", client.getCurrentUser()?.id)
        assertEquals(listOf(Device("push-token-1", PushProvider.FIREBASE, "FirebaseProvider")), client.store.devices["a1"])
    }
}
