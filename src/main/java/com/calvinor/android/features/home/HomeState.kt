/*
 * Sealed set of states the home screen can render: an error, a second-level page with toolbar
 * data, the main tab level, a post composer for shared content, or the data-less Hidden and Empty
 * markers.
 */
package com.calvinor.android.features.home

import app.auth.Owner
import app.customer.AppSection
import app.util3.ErrorMessage
import app.home.ActionIcon
import app.home.PermissionAction
import app.home.tab.HomeTab
import app.share.SharedData

sealed class HomeState {
    data class Error(val error: ErrorMessage) : HomeState()
    data class SecondLevel(
        val isLoading: Boolean,
        val owner: Owner,
        val feature: AppSection,
        val toolbarUpIcon: ActionIcon,
        val toolbarTitle: String
    ) : HomeState()
    data class MainLevel(
        val isLoading: Boolean,
        val owner: Owner,
        val logoUrl: String?,
        val tabs: List<HomeTab>,
        val selectedTab: String,
        val hasUnreadNotifications: Boolean,
        val showSearch: Boolean,
        val permissionState: PermissionAction
    ) : HomeState()

    data class CreatePost(
        val canAccessFeed: Boolean,
        val shareData: SharedData
    ) : HomeState()

    /**
     * Hidden is produced for the first screen level; Empty is produced while the owner, highlight
     * list or mobile configuration is still missing.
     */
    object Hidden : HomeState()
    object Empty : HomeState()
}
