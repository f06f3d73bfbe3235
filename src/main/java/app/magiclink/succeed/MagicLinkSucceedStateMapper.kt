package app.magiclink.succeed

import app.R
import app.feed.content.UiClickableText
import app.magiclink.MagicLinkAction
import app.magiclink.MagicLinkSucceedStoreState
import app.store3.Store
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState

object MagicLinkSucceedStateMapper {

    /**
     * Casts the store state unchecked, so this must only be called while the store holds a
     * MagicLinkSucceedStoreState, otherwise it throws ClassCastException.
     */
    fun createState(store: Store): MagicLinkSucceedScreenState {
        // The email is passed as the format argument of the description resource, so that string
        // must expose one placeholder for it.
        val state = store.state as MagicLinkSucceedStoreState
        // The retry link uses the same resource for fullContent and clickableText, so the whole
        // retry text is the clickable span.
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
                fullContent = ResourceOrString.ofResource(
                    R.string.signIn_magicLink_mailValidationRetry
                ),
                clickableText = ResourceOrString.ofResource(
                    R.string.signIn_magicLink_mailValidationRetry
                ),
                onClickFeedAction = { dispatchSecondaryAction(store) }
            )
        )
    }

    /**
     * Up navigation dispatches Loading rather than a back action; callbacks capture the store, so
     * they dispatch to that same store later.
     */
    private fun dispatchPrimaryAction(store: Store) = store.dispatch(MagicLinkAction.Loading)
    /**
     * Tapping retry dispatches Initial, returning the flow to its first step.
     */
    private fun dispatchSecondaryAction(store: Store) = store.dispatch(MagicLinkAction.Initial)
}
