/*
 * Builds chat components for one user for offline use. get enables offline mode on the client and
 * builds a ChatClientDelegate from listeners that share the client's chatBaseQuery and
 * chatQueryService. createPoll opens the user's ChatDatabase and passes it, a new client scope and
 * the clock into a DatabaseRepositoryFactory. Nothing is cached, so every call builds new objects.
 */
package app.chat.offline

import android.content.Context
import app.chat.ChatClientDelegate
import users.UserItemFactory
import app.chat.listener.AddReactionListener
import app.chat.listener.CreateChannelListener
import app.chat.listener.DeleteChannelListener
import app.chat.listener.DeleteMessageListener
import app.chat.listener.DeleteReactionListener
import app.chat.listener.EditMessageListener
import app.chat.listener.FetchCurrentUserListener
import app.chat.listener.GetMessageListener
import app.chat.listener.QueryChannelListener
import app.chat.listener.QueryMembersListener
import app.chat.listener.QueryThreadsListener
import app.chat.listener.ReadStateListener
import app.chat.listener.SendAttachmentListener
import app.chat.listener.SendMessageListener
import app.chat.listener.ShuffleGiphyListener
import app.chat.listener.ThreadQueryListener
import app.chat.plugin.Plugin
import app.chat.repository.DatabaseRepositoryFactory
import app.logging5.taggedLogger
import app.polls.PollComponent
import chat.api.ChatClient
import io.getstream.chat.android.models.User
import io.getstream.chat.android.offline.repository.database.internal.ChatDatabase
import kotlin.reflect.KClass

class OfflinePluginFactory(
    appContext: Context,
    private val now: () -> Long = { System.currentTimeMillis() },
) : UserItemFactory<Plugin>,
    PollComponent.Creator {

    private val logger by taggedLogger("Chat:OfflinePluginFactory")
    private val context: Context = appContext

    // Supplies no extra dependencies: every lookup, whatever the class, yields null.
    override fun <T : Any> getDependency(klass: KClass<T>): T? = null

    // Each call logs the user id and returns a newly built delegate, so a caller that wants one
    // plugin per user must keep the result itself.
    override fun get(user: User): Plugin {
        logger.d { "[get] user.id: ${user.id}" }
        return createOfflinePlugin(user)
    }

    override fun createPoll(user: User): PollComponent {
        logger.d { "[createRepositoryFactory] user.id: '${user.id}'" }

        // A database and a scope are created on every call. The scope comes from the shared
        // ChatClient instance, and its job is passed to the given callback.
        val db = createChatDatabase(context, user)
        val scope = ChatClient.instance().createScope { job -> b81.t2_2.a(job) }

        return DatabaseRepositoryFactory(db, user, scope, now)
    }

    // The database is obtained from the app context, and the user's id is its only input specific
    // to the user.
    private fun createChatDatabase(context: Context, user: User): ChatDatabase = ChatDatabase.a(context, user.id)

    private fun createOfflinePlugin(user: User): ChatClientDelegate {
        logger.v { "[createOfflinePlugin] user.id: ${user.id}" }
        // Every plugin creation enables offline mode on ChatClient as a side effect, and it does
        // so before the shared instance is fetched.
        ChatClient.setOfflineEnabled(true)
        val offlinePluginFactoryModule = ChatClient.instance()
        val chatBaseQuery = offlinePluginFactoryModule.chatBaseQuery()
        val chatQueryService = offlinePluginFactoryModule.chatQueryService()

        // Every listener is built from the same two client objects, and one object is passed more
        // than once where a constructor takes several dependency slots.
        val queryChannelListener = QueryChannelListener(chatBaseQuery)
        val threadQueryListener = ThreadQueryListener(chatBaseQuery, chatBaseQuery)
        val editMessageListener = EditMessageListener(chatBaseQuery, chatBaseQuery, chatQueryService)
        val addReactionListener = AddReactionListener(chatBaseQuery, chatBaseQuery)
        val deleteReactionListener = DeleteReactionListener(chatQueryService, chatBaseQuery, chatBaseQuery)
        val shuffleGiphyListener = ShuffleGiphyListener(chatQueryService, chatBaseQuery, chatBaseQuery, chatBaseQuery)
        val sendMessageListener = SendMessageListener(chatQueryService, chatBaseQuery, chatBaseQuery)
        val sendAttachmentListener = SendAttachmentListener(chatBaseQuery, chatBaseQuery)
        val queryMembersListener = QueryMembersListener(chatBaseQuery, chatBaseQuery)
        val createChannelListener = CreateChannelListener(chatBaseQuery, chatBaseQuery)
        val deleteChannelListener = DeleteChannelListener(chatBaseQuery, chatBaseQuery)
        val getMessageListener = GetMessageListener(chatQueryService, chatBaseQuery, chatBaseQuery)
        val fetchCurrentUserListener = FetchCurrentUserListener(chatQueryService, chatBaseQuery, chatBaseQuery)
        val queryThreadsListener = QueryThreadsListener(chatBaseQuery)
        val deleteMessageListener = DeleteMessageListener(chatBaseQuery)
        val readStateListener = ReadStateListener(chatBaseQuery)

        // Arguments are positional, and their order here differs from the order of construction
        // above: createChannelListener comes before sendAttachmentListener. Any reordering must
        // therefore follow ChatClientDelegate's parameter list.
        return ChatClientDelegate(
            user,
            queryChannelListener,
            threadQueryListener,
            editMessageListener,
            addReactionListener,
            deleteReactionListener,
            shuffleGiphyListener,
            sendMessageListener,
            createChannelListener,
            sendAttachmentListener,
            queryMembersListener,
            deleteChannelListener,
            getMessageListener,
            fetchCurrentUserListener,
            queryThreadsListener,
            deleteMessageListener,
            readStateListener,
        )
    }
}
