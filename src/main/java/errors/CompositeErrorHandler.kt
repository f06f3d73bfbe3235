/*
 * Merges four error handlers into one PrioritizedErrorHandler through Kotlin interface delegation.
 * Each call on one of the four handler interfaces is forwarded to the matching constructor
 * argument.
 */
package errors

import chat.errorhandling.ChannelErrorHandler
import chat.errorhandling.MessageErrorHandler
import chat.errorhandling.PrioritizedErrorHandler
import chat.errorhandling.QueryChannelsErrorHandler
import chat.errorhandling.ReactionErrorHandler

class CompositeErrorHandler(
    private val deleteReactionErrorHandler: MessageErrorHandler,
    private val createChannelErrorHandler: ChannelErrorHandler,
    private val queryMembersErrorHandler: QueryChannelsErrorHandler,
    private val sendReactionErrorHandler: ReactionErrorHandler
) : PrioritizedErrorHandler,
    MessageErrorHandler by deleteReactionErrorHandler,
    ChannelErrorHandler by createChannelErrorHandler,
    QueryChannelsErrorHandler by queryMembersErrorHandler,
    ReactionErrorHandler by sendReactionErrorHandler {
    /**
     * The only member this class defines itself is this fixed priority of 1; all handling comes
     * from the delegates.
     */
    override val priority: Int = 1
}
