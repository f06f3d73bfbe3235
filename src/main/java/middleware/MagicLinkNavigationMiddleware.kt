package middleware

import app.auth.login.LoginCommand
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import magiclink.store.MagicLinkAction
import magiclink.store.MagicLinkEvent
import navigation.NavigationStore

/**
 * Hands the sent-link screen's way out to the flow's store: another e-mail goes back to the e-mail
 * step, the up arrow ends the flow.
 */
class MagicLinkNavigationMiddleware(private val navigationStore: NavigationStore) : Middleware<MagicLinkEvent> {
    override fun invoke(action: MagicLinkEvent, store: ApiFields<MagicLinkEvent, *>, next: Next<Action>) {
        when (action) {
            MagicLinkAction.OnTryAnotherClicked -> navigationStore.execute(LoginCommand.Initialize)
            MagicLinkAction.OnUpPressed -> navigationStore.execute(LoginCommand.Dismiss)
            else -> next(action)
        }
    }
}
