/*
 * Holds the home screen's UI state as one immutable data class: owner, loading states, mobile
 * configuration, selected tab, navigation level, pending URL or shared data, and search
 * visibility. The two overrides change one field through copy and leave the rest unchanged.
 */
package app.home

import app.auth.AuthState
import app.customer.MobileConfiguration
import app.event2.OwnerStateUpdater
import app.share.SharedData
import app.store3.SimpleLoadingState
import app.store3.UiState
import permissions.events.PermissionEvents

data class HomeState(
    override val permissionState: PermissionAction,
    override val ownerState: AuthState?,
    val refreshOwnerState: SimpleLoadingState,
    val loadingMobileConfigurationState: SimpleLoadingState,
    val mobileConfiguration: MobileConfiguration?,
    val loadingSelectedTabState: SimpleLoadingState,
    val selectedTab: String?,
    val urlReceived: String?,
    val level: ScreenLevel,
    val refreshingNewsFeatureState: Boolean,
    val shareDataReceived: SharedData?,
    val showSearch: Boolean,
) : UiState, OwnerStateUpdater, PermissionEvents {

    override fun withPermissionState(state: PermissionAction) = copy(permissionState = state)

    override fun withOwnerState(ownerState: AuthState?) = copy(ownerState = ownerState)
}
