package com.calvinor.android.analytics.domain

import app.util3.ErrorMessage

/**
 * A sealed class representing the possible outcomes of a Play operation.
 *
 * - [Success]: The operation completed successfully.
 * - [Error]: The operation failed, with an [ErrorMessage] describing the cause.
 */
sealed class PlayResult {
    /**
     * Carries no data, because the caller only checks for success.
     */
    object Success : PlayResult()
    /**
     * Only the events for this URL stay stored.
     */
    data class Error(val error: ErrorMessage) : PlayResult()
}
