/*
 * Declares the chat client contract by merging the event handler and the feature API interfaces
 * into one type, and adds members for users, events and queries. Every suspend member except
 * uploadAttachment returns Any, so callers must check at runtime what came back. Members with
 * bodies are fallbacks that return Unit, Result.Success(Unit) or null, or do nothing. An
 * implementer therefore needs to supply only the members without bodies.
 */
package chat.api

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
import app.result4.Result
import attachment.AttachmentUpload
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.FilterObject
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.Reaction
import io.getstream.chat.android.models.User
import io.getstream.chat.android.models.querysort.QuerySorter
import state.ChatStateHolder
import java.util.Date
import query.QueryBuilder
import query.QueryRequest

interface ChatClient : ChatEventHandler,
   SearchApi,
    MemberApi, ReactionApi, ModerationApi, MuteApi, UserApi, PinApi, ReplyApi, MessageApi, AttachmentApi, PollMarker,
    ChannelApi, ChatApiMarker, DraftApi, ReactionMarker, FlagMarker {
    /**
     * Redeclared from a parent API without a body, so every implementer must define it.
     */
    override suspend fun loadChannel(result: Result<Any>, channelType: String, channelId: String, limit: Int): Any

    override suspend fun addReaction(
        messageId: String,
        reaction: Reaction,
        enforceUnique: Boolean,
        channel: User,
        result: Result<Any>,
    ): Any
    /**
     * The fallback returns a bare Unit rather than a Result, unlike hideChannel and queryChannels,
     * so a caller testing for a Result sees neither a success nor an error.
     */
    suspend fun loadMessages(result: Result<Any>, channel: QueryRequest): Any {
        return Unit
    }
    fun setCurrentUser(user: User)

    /**
     * The fallback reports Result.Success(Unit) without acting, so a caller cannot tell a hidden
     * channel from a call that this default skipped.
     */
    suspend fun hideChannel(
        channelType: String,
        channelId: String,
    ): Any {
        return Result.Success(Unit)
    }


    /**
     * The fallback ignores every argument, including the Result, and sends nothing.
     */
    fun sendCustomEvent(
        result: Result<Any>,
        eventType: String,
        channelType: String,
        channelId: String,
        extraData: Map<String, Any?>,
        eventTime: Date,
    ) {}

    fun clear()

    /**
     * The fallback ignores its inputs and returns Result.Success(Unit), so no event is built
     * unless an implementer overrides it.
     */
    fun buildEvent(
        eventType: String,
        channelType: String,
        channelId: String,
        extraData: Map<String, Any?>,
        eventTime: Date
    ): Result<Any> = Result.Success(Unit)

    fun notifyChannelUpdated(result: Result<Any>) {}

    /**
     * An empty hook, like notifyChannelUpdated and onUserUpdated, so the cid and Result are
     * dropped unless an implementer overrides it.
     */
    fun onChannelFetched(cid: String, result: Result<Any>) {}

    /**
     * The fallback returns Result.Success(Unit) whatever the request holds.
     */
    suspend fun queryChannels(request: QueryRequest): Any {
        return Result.Success(Unit)
    }

    /**
     * Takes the same inputs as buildEvent but returns nothing, and the fallback drops them.
     */
    fun dispatchEvent(
        eventType: String,
        channelType: String,
        channelId: String,
        extraData: Map<String, Any?>,
        eventTime: Date
    ) {}


    fun onUserUpdated(
        userId: String,
        result: Result<Any>
    ) {}

    /**
     * Returns null by default, so callers must handle a client that has no state holder.
     */
    fun getState(): ChatStateHolder? = null
    /**
     * Returns a bare Unit, not a Result, by default.
     */
    suspend fun queryUsers(request: QueryRequest): Any {
        return Unit
    }


    /**
     * This body overrides the inherited member with a fallback that returns Result.Success(Unit)
     * for any user, null included, and any member list, empty included.
     */
    override fun createChannel(
        user: User?,
        channelId: String,
        memberIds: List<Any>
    ): Result<Any> {
        return Result.Success(Unit)
    }

    override suspend fun deleteReaction(
        result: User,
        reaction: Reaction
    ): Any

    override suspend fun queryMessages(
        cid: String,
        messageId: String,
        limit: QueryBuilder
    ): Any

    /**
     * The default returns Unit. The String comes first under the name result and the Result<Any>
     * second under reaction, so named-argument calls must use these names.
     */
    override suspend fun deleteChannel(
        result: String,
        reaction: Result<Any>
    ): Any {
        return Unit
    }

    /**
     * The only member here without a body whose return type is Result<Any> rather than Any.
     */
    override fun connectUser(user: User): Result<Any>
    override suspend fun loadOlderMessages(
        result: Result<Any>,
        user: String,
        limit: Int
    ): Any

    override suspend fun sendMessage(
        result: String,
        reaction: String,
        message: Message
    ): Any

    override suspend fun sendReaction(
        result: String,
        reaction: Reaction,
        force: Boolean,
        message: User
    ): Any

    override suspend fun searchMessages(
        result: Result<Any>,
        cid: String,
        messageId: String,
        limit: QueryBuilder
    ): Any

    override suspend fun getReplies(
        user: String,
        limit: Int,
        beforeDate: String
    ): Any

    override suspend fun loadPinnedMessages(
        messageId: String,
        anchorDate: Int
    ): Any

    override suspend fun deleteDraft(cid: String): Any
    override suspend fun markRead(cid: String, messageId: String, message: String, result: User): Any
    override suspend fun flagMessage(
        reaction: String,
        message: String,
        state: String,
        user: User,
        result: Result<Any>
    ): Any

    override suspend fun editMessage(message: Message): Any

    override suspend fun deleteMessage(message: String, result: Result<Any>): Any
    override suspend fun queryMessagesAround(cid: String, messageId: String, anchorDate: Int): Any
    override suspend fun replyToMessage(result: Result<Any>, reaction: String, messageId: String, error: Message): Any
    override suspend fun getMessage(messageId: String): Any
    override suspend fun getMessagesPage(
        result: Result<Any>,
        cid: String,
        limit: Int,
        messageId: String
    ): Any
    override suspend fun unpinMessage(
        cid: String,
        earliestDate: Result<Any>
    ): Any

    override suspend fun updateMessageResult(
        reaction: Message,
        state: Result<Any>
    ): Any

    /**
     * Unlike the other suspend members it returns Unit, and its default body does nothing, so no
     * upload happens unless an implementer overrides it.
     */
    override suspend fun uploadAttachment(
        reaction: String,
        result: String,
        source: AttachmentUpload,
        status: User
    ) {}

    override suspend fun queryChannelMembers(
        result: String,
        messageId: String,
        filter: QueryBuilder
    ): Any

    /**
     * Takes two Int values, limit and then result, and the filter named message may be null, so
     * implementers must handle a missing filter.
     */
    override suspend fun queryChannelsPage(
        reason: Result<Any>,
        reaction: String,
        users: String,
        limit: Int,
        result: Int,
        message: FilterObject?,
        sort: QuerySorter<Channel>,
        additionalChannelTypes: List<Any>
    ): Any

    /**
     * The default returns Unit and ignores the users list, whether it is empty or not.
     */
    override suspend fun addMembers(
        result: String,
        reaction: String,
        users: List<Any>,
        message: Result<Any>
    ): Any {
        return Unit
    }

}
