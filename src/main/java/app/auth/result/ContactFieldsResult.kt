/*
 * Outcome of a contact-fields fetch: the field list, or an error code with optional details.
 */
package app.auth.result

import app.model.enums.UserContactField

sealed class ContactFieldsResult {
    data class Success(val contactFields: List<UserContactField>) : ContactFieldsResult()
    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) : ContactFieldsResult()
}
