package app.community.select

import app.community.Community

/**
 * A community as presented in the selection UI.
 *
 * [isSelected] - whether the row is shown as selected.
 *
 * [isEnabled] - whether the row can be tapped.
 *
 * [showFollow] - whether a follow action is shown for the row.
 */
data class UiCommunity(
    val community: Community,
    val isSelected: Boolean,
    val isEnabled: Boolean,
    val showFollow: Boolean
)
