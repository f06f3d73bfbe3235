package com.calvinor.android.analytics.domain

import app.util3.ErrorMessage

/**
 * A sealed class representing the possible outcomes of a CalviNor operation.
 *
 * - [Success]: The operation completed successfully.
 * - [Error]: The operation failed, with an [ErrorMessage] describing the cause.
 */
sealed class CalviNorResult {
    /**
     * Carries no data, because the caller only checks for success.
     */
    object Success : CalviNorResult()
    /**
     * The error is passed on as a failure and the events stay stored.
     */
    data class Error(val error: ErrorMessage) : CalviNorResult()
}
