/*
 * An error's numeric code with an optional message and extra detail text.
 */
package app.mc.model

data class MCErrorMessage(
    val errorCode: Int,
    val errorMsg: String?,
    val errorInfo: String?
)
