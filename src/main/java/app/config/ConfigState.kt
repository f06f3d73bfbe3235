/*
 * Represents configuration loading as empty, error or success states, each holding mobile
 * configurations; only the error state adds a message.
 */
package app.config

import app.mc.model.ErrorMessage

sealed class ConfigState {
    data class EmptyState(val mobileConfigurations: List<Any>): ConfigState()
    data class ErrorState(val mobileConfigurations: List<Any>,
                     val error: ErrorMessage): ConfigState()
    data class SuccessState(val mobileConfigurations: List<Any>): ConfigState()
}
