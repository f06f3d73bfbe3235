/*
 * Loading states; both of Loading's fields are nullable and default to null.
 */
package app.files

import app.util3.ErrorMessage

sealed class LoadState {
    object Idle : LoadState()
    data class Loading(val progress: Long? = null, val size: Long? = null) : LoadState()
    data class Error(val errorMessage: ErrorMessage) : LoadState()
}
