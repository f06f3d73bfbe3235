package com.calvinor.android.features.navigation.ui.main

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import model.ContextModel

/**
 * Each subtype names the root node to open; CommunityNavigation also carries the community and
 * site ids it belongs to.
 */
private sealed class NavigationTarget : Parcelable {

    @Parcelize
    data class MobileNavigation(
        val rootNodeId: String,
        val rootNodeName: ContextModel
    ) : NavigationTarget()

    @Parcelize
    data class CommunityNavigation(
        val rootNodeId: String,
        val rootNodeName: ContextModel,
        val communityId: String,
        val siteId: String
    ) : NavigationTarget()
}
