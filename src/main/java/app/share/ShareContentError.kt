/*
 * Pairs a displayable error message with its share error type.
 */
package app.share

import app.util3.ErrorMessage

data class ShareContentError(
    val errorMessage: ErrorMessage,
    val type: ShareErrorType,
)
