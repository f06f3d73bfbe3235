package app.configuration

import app.store3.UiState

/**
 * A screen state that keeps whether the organisation's mobile configuration has been applied,
 * which the web pages' navigation reads before it opens a micro app.
 */
interface MobileConfigurationStateUpdater : UiState {
    val mobileConfigured: Boolean

    fun withMobileConfigured(mobileConfigured: Boolean): MobileConfigurationStateUpdater
}
