/*
 * Assembles a ChatClient from separate API implementations. Most API interfaces are forwarded
 * member by member to the matching constructor argument through Kotlin class delegation, while the
 * four marker interfaces are implemented without a delegate. Dependency lookup goes through a
 * caller-supplied function, and validateCreateChannel is routed explicitly to
 * createChannelListener. setCurrentUser and clear do nothing, and the constructor arguments are
 * also kept as private fields assigned in init.
 */
package app.chat

import app.chat.api.AttachmentApi
import app.chat.api.ChannelApi
import app.chat.api.ChatApiMarker
import app.chat.api.DraftApi
import app.chat.api.FlagMarker
import app.chat.api.MemberApi
import app.chat.api.MessageApi
import app.chat.api.ModerationApi
import app.chat.api.MuteApi
import app.chat.api.PinApi
import app.chat.api.PollMarker
import app.chat.api.ReactionApi
import app.chat.api.ReactionMarker
import app.chat.api.ReplyApi
import app.chat.api.SearchApi
import app.chat.api.UserApi
import chat.api.ChatClient
import io.getstream.chat.android.models.User
import kotlin.reflect.KClass
import app.result4.Result

// Listeners given with "by" handle their own calls; the others fall back to ChatClient's defaults.
public class ChatClientDelegate(
    activeUser: User,
    queryChannelListener: AttachmentApi,
    threadQueryListener: ModerationApi,
    editMessageListener: MessageApi,
    hideChannelListener: PollMarker,
    deleteReactionListener: MemberApi,
    sendReactionListener: ReactionApi,
    deleteMessageListener: UserApi,
    shuffleGiphyListener: MuteApi,
    sendMessageListener: PinApi,
    sendAttachmentListener: ReplyApi,
    queryMembersListener: SearchApi,
    createChannelListener: ChannelApi,
    deleteChannelListener: ChatApiMarker,
    getMessageListener: DraftApi,
    fetchCurrentUserListener: ReactionMarker,
    queryThreadsListener: FlagMarker,
    provideDependency: (KClass<*>) -> Any? = { null },
) : ChatClient,
    AttachmentApi by queryChannelListener,
    ModerationApi by threadQueryListener,
    MessageApi by editMessageListener,
    PollMarker,
    MemberApi by deleteReactionListener,
    ReactionApi by sendReactionListener,
    UserApi by deleteMessageListener,
    MuteApi by shuffleGiphyListener,
    PinApi by sendMessageListener,
    SearchApi by queryMembersListener,
    ChannelApi by createChannelListener,
    ChatApiMarker,
    ReplyApi by sendAttachmentListener,
    DraftApi by getMessageListener,
    ReactionMarker,
    FlagMarker {
    // These are private copies of the constructor arguments. The "by" clauses bind to the argument
    // objects at construction, and these fields give explicit overrides a named handle on the same
    // objects.
    private val activeUser: User
    private val queryChannelListener: AttachmentApi
    private val threadQueryListener: ModerationApi
    private val editMessageListener: MessageApi
    private val hideChannelListener: PollMarker
    private val deleteReactionListener: MemberApi
    private val sendReactionListener: ReactionApi
    private val deleteMessageListener: UserApi
    private val shuffleGiphyListener: MuteApi
    private val sendMessageListener: PinApi
    private val sendAttachmentListener: ReplyApi
    private val queryMembersListener: SearchApi
    private val createChannelListener: ChannelApi
    private val deleteChannelListener: ChatApiMarker
    private val getMessageListener: DraftApi
    private val fetchCurrentUserListener: ReactionMarker
    private val queryThreadsListener: FlagMarker
    // Maps a requested class to an instance of it or null; the default lambda returns null for
    // every class.
    private val provideDependency: (KClass<*>) -> Any?

    init {
        // Every val above is declared without an initializer, so each must be assigned here
        // exactly once or the class will not compile.
        this.activeUser = activeUser
        this.queryChannelListener = queryChannelListener
        this.threadQueryListener = threadQueryListener
        this.editMessageListener = editMessageListener
        this.hideChannelListener = hideChannelListener
        this.deleteReactionListener = deleteReactionListener
        this.sendReactionListener = sendReactionListener
        this.deleteMessageListener = deleteMessageListener
        this.shuffleGiphyListener = shuffleGiphyListener
        this.sendMessageListener = sendMessageListener
        this.sendAttachmentListener = sendAttachmentListener
        this.queryMembersListener = queryMembersListener
        this.createChannelListener = createChannelListener
        this.deleteChannelListener = deleteChannelListener
        this.getMessageListener = getMessageListener
        this.fetchCurrentUserListener = fetchCurrentUserListener
        this.queryThreadsListener = queryThreadsListener
        this.provideDependency = provideDependency
    }

    // Passes the arguments unchanged to createChannelListener and returns its Result as is, so the
    // validation rules and failure values come from that listener.
    public override fun validateCreateChannel(user: User?, channelId: String, memberIds: List<String>): Result<Unit> {
        return createChannelListener.validateCreateChannel(user, channelId, memberIds)
    }

    // The cast cannot be checked at runtime because T is erased, so an object of the wrong type
    // from provideDependency is not caught here; the ClassCastException surfaces where the caller
    // uses the value.
    @Suppress("UNCHECKED_CAST")
    public override fun <T : Any> resolveDependency(klass: KClass<T>): T? {
        return provideDependency(klass) as T?
    }

    // Does nothing with the given user, so activeUser keeps the value passed to the constructor.
    public override fun setCurrentUser(user: User) {
    }

    public override fun clear() {
    }
}
