/*
 * Keeps one chat client in step with the owner's mobile configuration and account profile, and
 * exposes it as a flow, as LiveData and alongside a token provider. observeOwnerChanges combines
 * the chat API key taken from the configuration with the owner profile. Each combined emission
 * disconnects the current client, then either starts notifications and builds and connects a new
 * client, or stops notifications and publishes null. sessionState is the shared state that
 * getRouter hands out, and nothing is connected until observeOwnerChanges has been called.
 */
package app.chat.user

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.account2.OwnerUseCase
import app.attachments2.findFirstAttachment
import app.base2.NotificationChannelHelper
import app.customer.MobileConfiguration
import app.feature3.MobileConfigRepository
import app.state2.Normalizer2
import app.state2.PreferenceStore
import app.state2.ScreenDependencies
import app.state2.Toggleable
import chat.CurrentUserNameResult
import coil.ImageLoader
import io.getstream.android.push.firebase.FirebasePushDeviceGenerator
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.logger.ChatLogLevel
import io.getstream.chat.android.client.notifications.handler.NotificationConfig
import io.getstream.chat.android.client.token.TokenProvider
import io.getstream.chat.android.models.User
import io.getstream.chat.android.offline.plugin.factory.StreamOfflinePluginFactory
import io.getstream.chat.android.state.plugin.config.StatePluginConfig
import io.getstream.chat.android.state.plugin.factory.StreamStatePluginFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Facade for chat
 */
class ChatRepositoryImpl(
    private val context: Context,
    mobileConfigurationUseCase: MobileConfigRepository,
    private val chatUserImageUrlBuilder: Normalizer2,
    private val imageLoader: ImageLoader,
    private val chatNotificationManager: Toggleable,
    private val chatNewMessageManager: PreferenceStore,
    private val chatParamRemoteDataSourceImpl: UserProfileRemoteDataSource,
    private val ownerUseCase: OwnerUseCase,
    private val notificationManager: NotificationChannelHelper,
) : ScreenDependencies {

    /**
     * Collection, disconnects and client builds all run on the main thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * distinctUntilChanged stops a repeated API key from rebuilding the client, though a new
     * profile emission still rebuilds it.
     */
    private val ownerFlow = OwnerIdFlow(mobileConfigurationUseCase.ownerMobileConfigs).distinctUntilChanged()
    private val ownerProfileFlow = ownerUseCase.observeOwner()
    /**
     * Holds the current client, or null when the key or account id is missing.
     */
    private val sessionState: MutableStateFlow<ChatClient?> = MutableStateFlow(null)
    private val sessionLiveData = router.asLiveData()
    /**
     * A Success result yields its userId field, which holds the token fetched by
     * loadCurrentUserName; an Error result yields an empty string and its message is dropped.
     */
    private val currentUserIdProvider: TokenProvider = object : TokenProvider {
        override fun loadToken(): String {
            val userName = when (val result = chatParamRemoteDataSourceImpl.loadCurrentUserName()) {
                is CurrentUserNameResult.Error -> ""
                is CurrentUserNameResult.Success -> result.userId
            }

            return userName
        }
    }
    override fun getRouter(): Flow<ChatClient?> = sessionState

    override fun getViewModel(): LiveData<ChatClient?> = sessionLiveData

    override fun getStore(): TokenProvider = currentUserIdProvider

    /**
     * Call this once, since each call launches another collector that builds its own clients.
     * combine emits only after both flows have produced a value, and then again on every later
     * emission of either.
     */
    fun observeOwnerChanges() {
        coroutineScope.launch {
            combine(ownerFlow, ownerProfileFlow) { organizationId, ownerProfile ->
                ownerProfile to organizationId
            }.collect { (ownerProfile, organizationId) ->
                sessionState.value?.disconnect(flushPersistence = false)?.enqueue()
                // The previous client's disconnect, made without flushing persistence, has only
                // been enqueued, so it may still be running. A configuration with no chat
                // attachment gives a null key, which leads to stop() and a null session.
                val ownerId = ownerProfile?.currentAccount?.id
                val chatSession: ChatClient? =
                    if (organizationId != null && ownerId != null) {
                        chatNotificationManager.start()
                        createSession(organizationId, ownerId)
                    } else {
                        chatNotificationManager.stop()
                        null
                    }

                sessionState.value = chatSession
            }
        }
    }

    /**
     * The organizationId argument is the API key from ownerFlow. The client gets offline and state
     * plugins, no logging and Firebase push devices. Push messages are still handled while the
     * user is online, and no permission is requested on launch.
     */
    private fun createSession(organizationId: String, currentAccountId: String): ChatClient {

        val chatStorage = StreamOfflinePluginFactory(context)
        val chatEnvironment = StreamStatePluginFactory(
            StatePluginConfig(),
            context
        )
        val chatSession = ChatClient
            .Builder(organizationId, context).apply {
                withPlugins(chatStorage, chatEnvironment)
                logLevel(ChatLogLevel.NOTHING)
                notifications(
                    NotificationConfig(
                        ignorePushMessagesWhenUserOnline = false,
                        pushDeviceGenerators = listOf(
                            FirebasePushDeviceGenerator(
                                providerName = "FirebaseProvider"
                            )
                        ),
                        requestPermissionOnAppLaunch = { false },
                    ),
                    StreamChatNotificationHandler(
                        context,
                        chatNotificationManager,
                        chatUserImageUrlBuilder,
                        imageLoader,
                        chatNewMessageManager,
                        notificationManager,
                    ),
                )
            }
            .build()
        // The client is returned before this enqueued connect completes; the token comes from the
        // provider that getStore returns.
        chatSession.connectUser(User(id = currentAccountId), store).enqueue()

        return chatSession
    }

    companion object

    /**
     * Re-collects upstream on every collect and forwards only the API key through
     * OwnerIdCollector.
     */
    private class OwnerIdFlow(
        private val upstream: Flow<MobileConfiguration?>
    ) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            upstream.collect(OwnerIdCollector(collector))
        }
    }

    private class OwnerIdCollector(
        private val downstream: FlowCollector<String?>
    ) : FlowCollector<MobileConfiguration?> {
        /**
         * Each configuration maps to the API key of its first chat feature's configuration, or null when
         * any step is missing; null clears the session downstream.
         */
        override suspend fun emit(value: MobileConfiguration?) {
            downstream.emit(value?.findFirstAttachment()?.configuration?.apiKey)
        }
    }
}
