package app.error

/**
 * Item when an error occurred in a response.
 */
data class ErrorItem(val errorCode: Int, val errorMessage: String?, val errorInfo: String?)
