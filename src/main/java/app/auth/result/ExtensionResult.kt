/*
 * One extension's outcome: the extension, or an error code with optional message and details.
 */
package app.auth.result

import app.model.enums.UserExtension

sealed class ExtensionResult {
    data class Success(val extension: UserExtension) : ExtensionResult()
    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) : ExtensionResult()
}
