package app.mc.model

/**
 * An error as results carry it: the code, the message and any further information that the
 * server or the cause gave.
 */
data class ErrorMessage(val errorCode: Int, val errorMessage: String?, val errorInfo: String?)
