package app.auth.result

import user.ContactField

/**
 * Success carries the contact fields; errors carry a code and optional texts.
 */
sealed class ContactFieldsResult {
    data class Success(val contactFields: List<ContactField>) : ContactFieldsResult()
    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) : ContactFieldsResult()
}
