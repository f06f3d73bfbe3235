/*
 * Actions for loading the mobile configuration: a loading marker, a loaded result carrying the
 * configuration, and a failure carrying an error message.
 */
package app.home

import app.customer.MobileConfiguration
import app.util3.ErrorMessage

sealed class ConfigLoadAction : Action {
    data class ConfigLoaded(val bestMobileConfiguration: MobileConfiguration) : ConfigLoadAction()
    data class ConfigLoadFailed(val error: ErrorMessage) : ConfigLoadAction()
    object ConfigLoading : ConfigLoadAction()
}
