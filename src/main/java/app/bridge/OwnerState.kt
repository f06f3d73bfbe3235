package app.bridge

import app.account2.OwnerUseCase
import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.di3.ResourceIds
import app.error.RequestContext
import app.helpers.toLanguage
import app.event2.ClearAction
import app.fenvitia.network.AuthLinkResult
import app.feed2.CompletionResult
import app.media3.TextNormalizer
import app.middleware9.UseCaseMiddleware
import app.state3.ReducerFactory
import app.store3.Action2
import app.store3.ArticleId
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import fenvitia.FenviTiaRepository
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The connector screen's store over ConnectorState: its events and results come in as
 * ConnectorMessage; the owner is observed through the shared owner middleware and reducer.
 */
class OwnerState(
    ownerUseCase: OwnerUseCase,
    connectorRepository: FenviTiaRepository,
    fenviTiaUrlBuilder: TextNormalizer,
    scope: CoroutineScope,
    ioExecutor: Executor,
) : BaseStoreImpl<ConnectorState, ConnectorMessage>(ConnectorState()) {
    override val executor: Executor = ioExecutor

    override val sharedActionWrapper: ((app.store3.Action) -> ConnectorMessage)? = { action ->
        ConnectorSharedAction(action as Action2)
    }

    @Suppress("UNCHECKED_CAST")
    override val sharedReducers: List<Reducer<ConnectorState, Action2>> =
        listOf(ReducerFactory.reducer as Reducer<ConnectorState, Action2>)

    override val sharedMiddlewares: List<Middleware<Action2>> = listOf(UseCaseMiddleware(scope, ownerUseCase))

    override val reducers: List<Reducer<ConnectorState, ConnectorMessage>> = listOf(::reduce)

    override val middlewares: List<Middleware<ConnectorMessage>> =
        listOf(AuthorizeLinkMiddleware(scope, connectorRepository, fenviTiaUrlBuilder))

    fun submit(event: ConnectorEvent) = dispatch(event)
}

/**
 * A shared action as the connector's own reducers and middlewares see it.
 */
internal data class ConnectorSharedAction(override val sharedAction: Action2) : ConnectorMessage, ArticleId

/**
 * The steps of fetching the authorize link, dispatched by AuthorizeLinkMiddleware.
 */
internal sealed class AuthorizeLinkAction : ConnectorMessage {
    data object Loading : AuthorizeLinkAction()
    data class Loaded(val url: String) : AuthorizeLinkAction()
    data class Failed(val errorMessage: ErrorMessage) : AuthorizeLinkAction()
}

private fun reduce(state: ConnectorState, action: ConnectorMessage): ConnectorState = when (action) {
    is ConnectorEvent.Init -> state.copy(identifier = action.identifier)
    is ConnectorEvent.OnErrorHandled -> state.copy(authorizeUrlLoadingState = SimpleLoadingState.Idle)
    is ConnectorEvent.OnBackPressed -> state.copy(screenLevel = ConnectorOutcome.Finished(fromUp = true))
    is ConnectorEvent.OnLoginClickedHandled -> state.copy(navigationLevel = ConnectorEffect.OnAuthorizeLinkHandled)
    is AuthorizeLinkAction.Loading -> state.copy(authorizeUrlLoadingState = SimpleLoadingState.Loading)
    is AuthorizeLinkAction.Loaded -> state.copy(
        authorizeUrl = action.url,
        authorizeUrlLoadingState = SimpleLoadingState.Idle,
        navigationLevel = ConnectorEffect.OpenAuthorizeLink(action.url),
    )
    is AuthorizeLinkAction.Failed -> state.copy(authorizeUrlLoadingState = SimpleLoadingState.Error(action.errorMessage))
    is ConnectorResult.OnSucceed ->
        state.copy(screenLevel = ConnectorOutcome.Finished(fromUp = false, result = CompletionResult.OK))
    is ConnectorResult.OnFailed ->
        state.copy(screenLevel = ConnectorOutcome.Finished(fromUp = false, errorMessage = action.errorMessage))
    else -> state
}

/**
 * Starts the owner's observation on Init, fetches the authorize link on a login click, and matches
 * the redirect that comes back against the connector being signed in to.
 */
private class AuthorizeLinkMiddleware(
    private val scope: CoroutineScope,
    private val connectorRepository: FenviTiaRepository,
    private val fenviTiaUrlBuilder: TextNormalizer,
) : Middleware<ConnectorMessage> {
    override fun invoke(action: ConnectorMessage, store: app.store3.ApiFields<ConnectorMessage, *>, next: (app.store3.Action) -> Unit) {
        next(action)
        val state = store.currentState as ConnectorState
        val identifier = state.identifier ?: return
        when (action) {
            is ConnectorEvent.Init -> store.dispatchShared(ClearAction.INSTANCE)
            is ConnectorEvent.OnLoginClicked -> {
                val organizationId = (state.ownerState as? AuthState.Authenticated)?.owner?.organizationInfo?.id ?: return
                store.dispatch(AuthorizeLinkAction.Loading)
                scope.launch {
                    val redirectUri = fenviTiaUrlBuilder.normalize(identifier.id)
                    when (val result = connectorRepository.fetchFenviTia(RequestContext(organizationId), identifier.id, redirectUri)) {
                        is AuthLinkResult.Success -> store.dispatch(AuthorizeLinkAction.Loaded(result.link))
                        is AuthLinkResult.Failure -> store.dispatch(AuthorizeLinkAction.Failed(result.error.toLanguage()))
                    }
                }
            }
            is ConnectorEvent.OnRedirectReceived -> store.dispatch(
                if (action.link.id == identifier.id) {
                    ConnectorResult.OnSucceed
                } else {
                    ConnectorResult.OnFailed(ErrorMessage.FACTORY.create(ResourceIds.fenviTiaMismatchError))
                }
            )
            else -> Unit
        }
    }
}
