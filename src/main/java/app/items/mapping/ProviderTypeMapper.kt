/*
 * Maps a provider name to a share target; matching is case-sensitive, and unknown names become
 * OTHERS.
 */
package app.items.mapping

import app.model.enums.ShareTarget

internal fun String.toProviderType(): ShareTarget = when (this) {
    "slack" -> ShareTarget.SLACK
    "teams" -> ShareTarget.TEAMS
    "fbworkplace" -> ShareTarget.FACEBOOK
    else -> ShareTarget.OTHERS
}
