/*
 * Immutable value holder for one screen: a top bar state, four texts and one clickable text, all
 * compared by value as a data class.
 */
package app.magiclink.succeed

import app.feed.content.UiClickableText
import app.text.ResourceOrString
import app.topbar.TopAppBarState

data class MagicLinkSucceedScreenState(
    val uiTopAppBar: TopAppBarState,
    val title: ResourceOrString,
    val descriptionWithEmail: ResourceOrString,
    val descriptionInfo: ResourceOrString,
    val descriptionNotReceived: ResourceOrString,
    val descriptionClickableText: UiClickableText
)
