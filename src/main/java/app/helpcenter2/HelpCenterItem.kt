/*
 * Models the rows of the help-center debug list, each with a title and value that are either a
 * resource or literal text.
 */
package app.helpcenter2

import app.feed.content.UiClickableText
import app.text.ResourceOrString

internal sealed class HelpCenterItem {
    abstract val uiTitle: ResourceOrString
    abstract val value: ResourceOrString

    data class Default(
        override val uiTitle: ResourceOrString,
        override val value: ResourceOrString,
    ) : HelpCenterItem()

    /**
     * clickableExpandText is null when no expand link is offered; buildInfoItems sets it only
     * while the row is collapsed.
     */
    data class Expandable(
        override val uiTitle: ResourceOrString,
        override val value: ResourceOrString,
        val clickableExpandText: UiClickableText?,
        val expanded: Boolean,
    ) : HelpCenterItem()
}
