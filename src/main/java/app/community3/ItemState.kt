/*
 * Wraps a Community with its selection, enabled and follow-button flags for display in a list.
 */
package app.community3

import app.community.Community
import app.community.select.UiCommunity

fun Community.toItemState(
    isSelected: Boolean,
    isEnabled: Boolean,
    followVisibility: Boolean,
): UiCommunity {
    return UiCommunity(
        community = this,
        isSelected = isSelected,
        isEnabled = isEnabled,
        showFollow = followVisibility,
    )
}
