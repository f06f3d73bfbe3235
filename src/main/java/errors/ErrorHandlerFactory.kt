/*
 * Turns the coroutine scope, logic registry, client state and repository given to the factory into
 * one combined error handler. Each dependency goes only to the specific handlers that take it.
 */
package errors

import app.chat.repository.BaseQuery
import kotlinx.coroutines.CoroutineScope
import chat.errorhandling.PrioritizedErrorHandler
import handlers.CreateChannelErrorHandler
import handlers.DeleteReactionErrorHandler
import handlers.QueryMembersErrorHandler
import handlers.SendReactionErrorHandler
import factory.ErrorHandlerSource
import client.ClientState
import logic.LogicRegistry

internal class ErrorHandlerFactory(
    private val scope: CoroutineScope,
    private val logicRegistry: LogicRegistry,
    private val clientState: ClientState,
    private val repositoryFacade: BaseQuery
) : ErrorHandlerSource {
    /**
     * Each call builds a fresh CompositeErrorHandler with four new handler instances. All four
     * share the same scope and client state. The repository goes only to the create-channel and
     * query-members handlers, and the logic registry only to the delete-reaction handler.
     */
    override fun createErrorHandler(): PrioritizedErrorHandler =
        CompositeErrorHandler(
            deleteReactionErrorHandler = DeleteReactionErrorHandler(scope, logicRegistry, clientState),
            createChannelErrorHandler = CreateChannelErrorHandler(scope, repositoryFacade, clientState),
            queryMembersErrorHandler = QueryMembersErrorHandler(scope, clientState, repositoryFacade),
            sendReactionErrorHandler = SendReactionErrorHandler(scope, clientState)
        )
}
