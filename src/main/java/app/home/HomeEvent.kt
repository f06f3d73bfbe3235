/*
 * Defines the home screen's actions as a sealed hierarchy, so a when over HomeEvent can cover
 * every case without an else branch; only the data-class cases carry values.
 */
package app.home

import app.customer.AppSection
import app.home.tabs.HomeTab

sealed class HomeEvent : Action {
    object OnBackPressed : HomeEvent()
    object OnRefresh : HomeEvent()
    object OnCloseSearch : HomeEvent()
    object OnForceLogout : HomeEvent()
    object OnLogout : HomeEvent()
    /**
     * Holds the same section, up icon and title as ScreenLevel.Second.
     */
    data class OnFeatureSubScreenOpened(
        val featureModule: AppSection,
        val toolbarUpIcon: ActionIcon,
        val toolbarTitle: String,
    ) : HomeEvent()

    data class OnNewUrlReceived(val url: String) : HomeEvent()
    object OnPause : HomeEvent()
    object OnSearchClicked : HomeEvent()
    object OnSubScreenClosed : HomeEvent()
    object OnStart : HomeEvent()
    data class OnSharedDataReceived(
        val type: String?,
        val title: String?,
        val text: String?,
        val streamList: List<*>?
    ) : HomeEvent()

    object OnSharedDataCleared : HomeEvent()

    object OnHomeScreenShown : HomeEvent()

    data class OnTabSelected(val homeTab: HomeTab) : HomeEvent()
}
