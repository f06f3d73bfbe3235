/*
 * Either per-extension results plus a contact-fields result, each failing on its own, or one
 * overall error.
 */
package app.auth.result


sealed class ExtensionsResult {
    data class Success(val extensions: List<ExtensionResult>, val contactFields: ContactFieldsResult) : ExtensionsResult()
    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) : ExtensionsResult()
}
