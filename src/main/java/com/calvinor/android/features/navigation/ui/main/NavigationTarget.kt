/*
 * Parcelable targets for opening a navigation tree: either a mobile tree named by its root node,
 * or a community tree that also carries community and site ids.
 */
package com.calvinor.android.features.navigation.ui.main

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.model.ContextModel

sealed class NavigationTargetUiModel : Parcelable {

    @Parcelize
    data class MobileNavigation(
        val rootNodeId: String,
        val rootNodeName: ContextModel
    ) : NavigationTargetUiModel()

    @Parcelize
    data class CommunityNavigation(
        val rootNodeId: String,
        val rootNodeName: ContextModel,
        val communityId: String,
        val siteId: String
    ) : NavigationTargetUiModel()
}
