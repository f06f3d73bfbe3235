/*
 * Builds an emoji reaction summary whose text is the total count and whose badges name up to three
 * reaction types with the highest nonzero counts.
 */
package app.event.mapper

import app.core.fn.ActionCallback
import badge.BadgeContent
import app.feed.item.ActionItem
import app.reaction.ReactionCounts
import app.text.ResourceOrString

fun ReactionCounts.buildTopThreeSummary(action: ActionCallback? = null): ActionItem.Reaction2.Emoji {
    val total = ResourceOrString.ofText(this.total.toString())

    // Counts 5, 0, 3, 2 and 1 give badges for 5, 3 and 2; the sort is stable, so tied types keep
    // their input order.
    val topTypes = this.details
        .sortedByDescending { it.count }
        .filter { it.count > 0 }
        .take(3)
        .map {
            BadgeContent.Text(
                text = ResourceOrString.ofText(it.type.text)
            )
        }

    return ActionItem.Reaction2.Emoji(
        text = total,
        badges = topTypes,
        action = action
    )
}
