package app.calltoaction.middleware

import app.calltoaction.section.CallToActionAction
import app.calltoaction.section.CallToActionCommand
import app.calltoaction.section.CallToActionSectionState
import app.calltoaction.section.WebLinkAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.deeplink2.LinkResolver
import app.store3.Action
import app.store3.ApiFields

/**
 * On a tap on the card, resolves the card's link to the app's own destination (null when the app
 * has none for it) and hands both on as a WebLinkAction; a card without a link opens nothing.
 */
class LinkMiddleware(
    private val linkResolver: LinkResolver,
) : Middleware<CallToActionCommand> {

    override fun invoke(action: CallToActionCommand, store: ApiFields<CallToActionCommand, *>, next: Next<Action>) {
        next(action)
        if (action == CallToActionAction.OnActionClicked) {
            val url = (store.currentState as CallToActionSectionState).callToActionData.url ?: return
            store.dispatch(WebLinkAction(linkResolver.resolve(url), url))
        }
    }
}
