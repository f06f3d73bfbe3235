/*
 * Turns a magic-link store's current state into a MagicLinkSucceedScreenState made of string
 * resources and two click callbacks. createState reads the store once to fill the texts. The Up
 * icon and the retry text keep a reference to the store and call the private dispatch helpers only
 * when tapped, so their actions reach the store at click time rather than at build time.
 */
package app.magiclink.succeed

import app.R
import app.feed.content.UiClickableText
import app.store3.Store
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import magiclink.store.MagicLinkAction
import magiclink.store.MagicLinkEvent
import magiclink.store.MagicLinkSucceedState

/**
 * Holds no state of its own; each call to createState builds a fresh screen state from the store
 * it is given.
 */
object MagicLinkSucceedStateMapper {

    /**
     * Reads the e-mail that the store holds.
     */
    fun createState(store: Store<MagicLinkSucceedState, MagicLinkEvent>): MagicLinkSucceedScreenState {
        // currentState is read once here, so the e-mail inside descriptionWithEmail is a snapshot;
        // a later change in the store appears only when createState is called again.
        val state = store.currentState
        // Two entries carry behaviour, the Up icon and the retry text, and both lambdas wait until
        // tapped to dispatch; text and clickableText both use the same retry string resource.
        return MagicLinkSucceedScreenState(
            uiTopAppBar = TopAppBarState.Regular(
                topNavigationIcon = NavigationIcon.Up { dispatchPrimaryAction(store) }
            ),
            title = ResourceOrString.ofResource(R.string.signIn_magicLink_mailValidationTitle),
            descriptionWithEmail = ResourceOrString.ofResource(
                R.string.signIn_magicLink_mailValidationDescription,
                state.email
            ),
            descriptionInfo = ResourceOrString.ofResource(
                R.string.signIn_magicLink_mailValidationInformation
            ),
            descriptionNotReceived = ResourceOrString.ofResource(
                R.string.signIn_magicLink_mailValidationInformationNotReceived
            ),
            descriptionClickableText = UiClickableText(
                text = ResourceOrString.ofResource(
                    R.string.signIn_magicLink_mailValidationRetry
                ),
                clickableText = ResourceOrString.ofResource(
                    R.string.signIn_magicLink_mailValidationRetry
                ),
                onClick = { dispatchSecondaryAction(store) }
            )
        )
    }

    /**
     * Up navigation dispatches OnUpPressed, which ends the flow; callbacks capture the store, so
     * they dispatch to that same store later.
     */
    private fun dispatchPrimaryAction(store: Store<MagicLinkSucceedState, MagicLinkEvent>) = store.dispatch(MagicLinkAction.OnUpPressed)
    /**
     * Tapping retry dispatches OnTryAnotherClicked, returning the flow to its first step.
     */
    private fun dispatchSecondaryAction(store: Store<MagicLinkSucceedState, MagicLinkEvent>) = store.dispatch(MagicLinkAction.OnTryAnotherClicked)
}
