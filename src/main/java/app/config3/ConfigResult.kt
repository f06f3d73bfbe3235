/*
 * Outcome of a configuration fetch: mapped items, an error code with optional message and info, or
 * no items.
 */
package app.config3

import app.mobileconfig2.MobileConfiguration

sealed class ConfigResult {
    data class Success(val items: List<MobileConfiguration>) : ConfigResult()
    data class Error(val errorCode : Int, val errorMsg : String?, val errorInfo: String?) : ConfigResult()
    data object Empty: ConfigResult()
}
