package socialinfo

import app.feed.item.ActionItem

/**
 * The content details screen's social line: its reaction header (a like counter or the top
 * reactions), and which counts show.
 */
data class SocialInformation(
    val header: ActionItem?,
    val isReactionCountVisible: Boolean,
    val isShareCountVisible: Boolean,
    val isSubReactionCountVisible: Boolean,
)
