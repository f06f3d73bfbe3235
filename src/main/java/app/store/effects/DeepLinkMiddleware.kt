/*
 * After each action has run through the rest of the chain, reads the resulting ValreZaState. When
 * a URL exists but no deep link is ready, it starts a coroutine that collects deep-link
 * configurations and creates the link from each one. Results return to the store as
 * ShareLinkResult actions, which later stages such as the QR middleware react to. Only one
 * creation job is kept: a new trigger cancels the previous one.
 */
package app.store.effects

import app.core.fn.Middleware
import app.deeplink.AppConfigRepository
import app.core.fn.Next
import app.invite.state.DeepLinkResult
import app.invite.state.InviteAction
import app.invite.state.ValreZaState
import app.invite.state.ShareEvent
import app.invite.state.ShareLinkResult
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage
import linkconfig.DeepLinkConfiguration
import linking.DeepLinkSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DeepLinkMiddleware(
    private val scope: CoroutineScope,
    val deepLinkUseCase: AppConfigRepository,
) : Middleware<InviteAction> {

    /**
     * Job of the current creation; it is cancelled and replaced each time a new creation starts.
     */
    private var activeJob : Job? = null

    override fun invoke(action: InviteAction, store: ApiFields<InviteAction, *>, next: Next<Action>) {
        // Forwarded first so that currentState below already reflects this action.
        next(action)

        val state = store.currentState as ValreZaState
        val url = state.url
        val isReset = state.deepLinkUrlState is DeepLinkResult.Reset
        val isFound = state.deepLinkUrlState is DeepLinkResult.Found
        val isFailed = state.deepLinkUrlState is DeepLinkResult.Failed

        // A Failed state retries only on QrTapped. Reset and Found never trigger a new creation,
        // and a null URL skips it entirely.
        val shouldCreate =
            url != null && !isReset && !isFound && (!isFailed || action is ShareEvent.QrTapped)

        if (shouldCreate) {
            activeJob?.cancel()

            // Clears the previous link result before the new request starts.
            next(ShareLinkResult.Dismissed)

            activeJob = scope.launch {
                deepLinkUseCase.getDeepLinks().collect { config ->
                    if (config == null) {
                        store.dispatch(
                            ShareLinkResult.Failed(
                                ErrorMessage.FACTORY.create("No configuration found for deep link creation")
                            )
                        )
                        return@collect
                    }

                    val result = deepLinkUseCase.createDeepLink(url, config as DeepLinkConfiguration)

                    store.dispatch(
                        when (result) {
                            is DeepLinkSource.LinkResult.Success -> {
                                ShareLinkResult.Succeeded(result.url)
                            }

                            is DeepLinkSource.LinkResult.Error -> {
                                ShareLinkResult.Failed(result.error)
                            }
                        }
                    )
                }
            }
        }
    }
}
