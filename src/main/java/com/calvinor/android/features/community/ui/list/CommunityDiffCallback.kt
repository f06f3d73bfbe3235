package com.calvinor.android.features.community.ui.list

import androidx.recyclerview.widget.DiffUtil
import app.community.select.UiCommunity

/**
 * Compares the community list's rows: a row is the same item while its community id stays, and
 * unchanged while the whole row (community, selection, enabled and follow flags) is equal.
 */
internal class CommunityDiffCallback : DiffUtil.ItemCallback<UiCommunity>() {

    override fun areItemsTheSame(oldItem: UiCommunity, newItem: UiCommunity): Boolean =
        oldItem.community.id == newItem.community.id

    override fun areContentsTheSame(oldItem: UiCommunity, newItem: UiCommunity): Boolean =
        oldItem == newItem
}
